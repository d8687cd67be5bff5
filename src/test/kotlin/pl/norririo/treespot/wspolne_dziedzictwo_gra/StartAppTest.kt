/*
 * Launches the app as the launcher would, against a server started from a data folder, which the
 * start.data system property can replace. The test runs through the splash, the first-run database
 * update and the quest home. It then prints what the home shows, writes a PNG of the window to
 * target/start.png, and checks the list size against the quests in database.json. Native graphics
 * mode and a fixed 360x640 dp mdpi screen make the drawn bitmap hold real pixels at a fixed size.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.intro.SingleStackIntroActivity

/**
 * The start, and the README's start command: the app launched from its launcher intent against the
 * stand-in server; prints what the quest home shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class StartAppTest : AppTest() {

    @Test
    fun startOpensQuestHomeWithTheServersQuests() {
        // Without the property, the default data folder is used.
        val data = System.getProperty("start.data")?.let(::File) ?: File("stubs/server/data")
        startServer(data)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // No first run has been recorded before the launch.
        assertFalse(ApplicationPreferences().wasFirstTimeRun)

        @Suppress("UNCHECKED_CAST")
        val splashClass = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(splashClass, launch).setup().get()
        // The splash starts the update service; after it runs, the first-run flag is set, and the
        // splash has not moved on yet.
        waitFor { shadowOf(app).peekNextStartedService() != null }
        runStartedServices()
        assertTrue(ApplicationPreferences().wasFirstTimeRun)
        assertEquals(null, shadowOf(splash).peekNextStartedActivity())

        // Two seconds of main looper time pass so the splash's delayed navigation fires, and the
        // next activity must be the intro home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(SingleStackIntroActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(SingleStackIntroActivity::class.java, next).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.quests_list)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }

        val texts = shownTexts(home.window.decorView)
        println("Quest home shows:\n" + texts.joinToString("\n") { "  $it" })
        val root = home.window.decorView
        // The bitmap takes the decor view's laid-out size, and drawing into it renders the whole
        // window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 does not change the output.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The quest count in the data's database.json must match the number of items in the list.
        val quests = Json.parseToJsonElement(File(data, "database.json").readText()).jsonObject["quests"]!!.jsonArray
        assertEquals(quests.size, list.adapter!!.itemCount)
    }
}
