package pl.norririo.treespot.wspolne_dziedzictwo_gra

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.stubs.server.StandInServer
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
