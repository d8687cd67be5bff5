package pl.norririo.treespot.wspolne_dziedzictwo_gra

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.AppActivity
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.intro.SingleStackIntroActivity
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.putNavigationDestination
import pl.norririo.treespot.wspolne_dziedzictwo_gra.service.BackgroundTaskService

/** The tests' base: the stand-in server on a fresh copy of a data folder, and Koin stopped after each test. */
abstract class AppTest {

    private var server: StandInServer? = null

    /** Starts the stand-in on a copy of [data] (the start's data set by default) and points the app at it. */
    fun startServer(data: File = File("stubs/server/data")): StandInServer {
        val dir = Files.createTempDirectory("server").toFile()
        data.copyRecursively(dir)
        return StandInServer(dir).also {
            it.start()
            server = it
            TreespotApplication.baseUrl = it.url
        }
    }

    @After
    fun tearDown() {
        // Pending fragment transactions end now, so no screen of this test keeps observing shared events.
        shadowOf(Looper.getMainLooper()).idle()
        server?.stop()
        stopKoin()
    }
}

/** Runs the services that the app started, as the system would, until each stops itself. */
fun runStartedServices() {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    while (true) {
        val intent = app.nextStartedService ?: return
        val service = Robolectric.buildService(BackgroundTaskService::class.java, intent).create().startCommand(0, 1).get()
        waitFor { shadowOf(service).isStoppedBySelf }
    }
}

/** The start's database update from the server. */
fun updateDatabase() {
    BackgroundTaskService.start(RuntimeEnvironment.getApplication(), null)
    runStartedServices()
}

/** Idles the main looper until [condition] holds (background work runs on real threads). */
fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** The texts of the shown views under [view], in layout order. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

fun Activity.shown(id: Int) = findViewById<View>(id).isShown

fun account(): UserAccount<QuestUserData> = GlobalContext.get().get()

/** Signs in a user of the stand-in's data (password: login + "123"). */
fun signIn(login: String) = runBlocking { account().signIn(login, "${login}123") }

fun openHome(): SingleStackIntroActivity = Robolectric.buildActivity(SingleStackIntroActivity::class.java).setup().get()

fun AppActivity.nav() = Navigation.findNavController(this, R.id.nav_host_fragment)

/** AppActivity started with [dest] under NAV_DEST_KEY (none when null) and the [extras]. */
fun startAppActivity(dest: Int?, extras: Bundle.() -> Unit = {}): AppActivity {
    val bundle = Bundle().apply { dest?.let { putNavigationDestination(it) }; extras() }
    return openedScreen(Intent(RuntimeEnvironment.getApplication(), AppActivity::class.java).putExtras(bundle), dest)
}

/** Builds the AppActivity of [intent] and checks that it shows [destination] (any when null). */
fun openedScreen(intent: Intent, destination: Int?): AppActivity {
    assertEquals(AppActivity::class.java.name, intent.component!!.className)
    val screen = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    val current = screen.nav().currentDestination!!
    assertTrue(destination in listOf(null, current.id, current.parent?.id))
    return screen
}
