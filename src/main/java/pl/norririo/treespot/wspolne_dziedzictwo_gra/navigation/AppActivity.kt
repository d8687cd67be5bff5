/*
 * Single-activity host that inflates the navigation graph and, on a fresh start, routes to the
 * destinations carried in its launch intent. onCreate checks that the graph still sits on
 * emptyAppFragment. It then tries a destination creator from the extras and falls back to a plain
 * destination id. Both paths pop emptyAppFragment, so back never returns to it. The lazy
 * properties resolve views and the NavController, so they must not be read before setContentView.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import pl.norririo.framework.core.destination.getDestinationCreator
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.library.view_utils_library.insets.ViewInsetsProvider
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.appNav.InsideActivityAppNav

class AppActivity: AppCompatActivity(), AppNavigationProvider, InsetsProvider {

    /**
     * Backed by the same ViewInsetsProvider, which looks up R.id.app_root, so it has to be read
     * only after setContentView has run in onCreate.
     */
    override val insetsLiveData: LiveData<Insets> by lazy {
        viewInsetsProvider
    }
    override val appNavigation: AppNavigation by lazy {
        // Navigation requests from features run inside this activity's NavController.
        InsideActivityAppNav(navigationController, this)
    }
    private val navigationController: NavController by lazy {
        // Throws if no fragment with R.id.nav_host_fragment exists, which is the case until
        // setContentView has inflated the layout.
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.findNavController()
    }
    private val viewInsetsProvider: ViewInsetsProvider by lazy {
        ViewInsetsProvider(findViewById<DrawerLayout>(R.id.app_root))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app)
        // Skips routing when another destination is already current, so the launch extras are
        // applied only while emptyAppFragment is showing.
        if (isOnStartPosition()) navigate()
    }

    private fun navigate() {
        if (!navigateWithCreator()) {
            navigateToDestination()
        }
    }

    /**
     * Returns true only when the extras hold a destination creator that yields at least one
     * destination; null extras, no creator or an empty list give false. For a list [A, B], A
     * replaces emptyAppFragment (popUpTo inclusive) and B is pushed on top, so back from B returns
     * to A.
     */
    private fun navigateWithCreator(): Boolean {
        intent.extras?.getDestinationCreator()?.navigate()?.onEachIndexed { index, destination ->
            if (index == 0) {
                val navOptions =
                    NavOptions.Builder().setPopUpTo(R.id.emptyAppFragment, true).build()
                navigationController.navigate(destination.id, destination.bundle, navOptions)
            } else {
                navigationController.navigate(destination.id, destination.bundle)
            }
        }.also {
            // This return exits navigateWithCreator itself, not just the also block.
            return it?.isNotEmpty() ?: false
        }
    }

    /**
     * Fallback path that reads the id stored by putNavigationDestination and forwards all extras
     * as that destination's arguments.
     */
    private fun navigateToDestination() {
        val destination = getDestination()
        if (checkIfShouldNavigateToDestination(destination)) {
            val navOptions = NavOptions.Builder().setPopUpTo(R.id.emptyAppFragment, true).build()
            navigationController.navigate(destination, intent.extras, navOptions)
        }
    }

    private fun getDestination(): Int {
        intent?.extras?.let {
            return it.getNavigationDestination()
        }
        // Reached only when the intent has no extras at all; extras without the key yield -1
        // instead.
        throw IllegalArgumentException("This activity have to be started with navigation destination")
    }

    private fun checkIfShouldNavigateToDestination(destination: Int?): Boolean {
        // -1 is the default from getNavigationDestination when no id was stored, and then the
        // activity stays on emptyAppFragment.
        return destination != null && destination != -1
    }

    fun isOnStartPosition(): Boolean {
        return navigationController.currentDestination?.id == R.id.emptyAppFragment
    }
}
