/*
 * Hosts the quest home screen as the single-stack entry activity and exposes the navigation and
 * insets its fragments look up through the provider interfaces. onCreate adds QuestHomeFragment
 * once, replaces it with a fresh instance whenever LanguageManager.data emits, and shows the
 * review dialog when the review factory asks for it. Navigation from here goes through
 * OutsideActivityAppNav, so each route opens AppActivity as a new activity.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.intro

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import org.koin.android.ext.android.inject
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.appReviewLibrary.review.ReviewFactory
import pl.norririo.library.appReviewUiLibrary.dialog.ReviewDialog
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.library.view_utils_library.insets.ViewInsetsProvider
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R
import pl.norririo.treespot.wspolne_dziedzictwo_gra.home.QuestHomeFragment
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.appNav.OutsideActivityAppNav

class SingleStackIntroActivity :
    AppCompatActivity(R.layout.activity_intro),
    InsetsProvider,
    AppNavigationProvider {

    override val appNavigation: AppNavigation by lazy {
        OutsideActivityAppNav(this)
    }

    /**
     * Wraps the first child of the content view, which exists only after the constructor's layout
     * is inflated in onCreate; lazy delays the lookup until first use, and the non-null assertion
     * throws if it is read earlier.
     */
    private val viewInsetsProvider: ViewInsetsProvider by lazy {
        ViewInsetsProvider(findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)!!)
    }

    /**
     * The provider is itself the LiveData, so insets observers subscribe to it directly.
     */
    override val insetsLiveData: LiveData<Insets> by lazy {
        viewInsetsProvider
    }

    private val reviewFactory: ReviewFactory by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a configuration change the fragment manager restores the tagged fragment on its
        // own, so adding only when the tag is missing avoids a second copy.
        if (
            supportFragmentManager.findFragmentByTag(
                "quest_home_fragment"
            ) == null
        ) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.intro_fragment_container,
                    QuestHomeFragment(),
                    "quest_home_fragment"
                )
                .commit()
        }
        LanguageManager.data.observeSkipNull(this) {
            recreateFragment()
        }
        if (reviewFactory.create().shouldAskForReview){
            ReviewDialog().show(supportFragmentManager, null)
        }
    }

    /**
     * Builds a new QuestHomeFragment in the same container, dropping the old instance and its view
     * state.
     */
    private fun recreateFragment() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.intro_fragment_container,
                QuestHomeFragment()
            )
            .commit()
    }

}
