/*
 * Tests the offline map panel of the settings screen: the share of server maps already present,
 * expanding and collapsing, synchronizing, deleting, and the error shown when the server stops.
 * Map files are placed in the map file provider's folder before the screen opens, and
 * synchronization runs only when runStartedServices runs the started service.
 */
package pl.norririo.treespot.application_settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.treespot.wspolne_dziedzictwo_gra.*
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.AppActivity

@RunWith(RobolectricTestRunner::class)
class OfflineMapsTest : AppTest() {

    /**
     * A getter, so the folder is read from the current fileSettings each time.
     */
    private val maps get() = File(TreespotApplication.fileSettings.getFileProvider(FileType.MAP).path)

    /**
     * Waits until the bar is shown before returning it, so its progress is read only once it is
     * visible.
     */
    private fun AppActivity.bar(): SeekBar = findViewById<SeekBar>(R.id.progress_view).also { bar -> waitFor { bar.isShown } }

    private fun AppActivity.togglePanel(): Int {
        tap(R.id.offline_data_root)
        // Advances the main looper by 400 ms so the panel's height change finishes before the
        // layout height is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return findViewById<View>(R.id.offline_map_data).layoutParams.height
    }

    @Test
    fun panelCountsExpandsSynchronizesAndDeletes() {
        startServer()
        // One server map is copied in full and the other is a short older file, so the bar is
        // expected at 50.
        File("stubs/server/data/maps/krakow-centre.map").copyTo(File(maps, "krakow-centre.map"))
        File(maps, "vistula-river.map").writeText("older")
        val activity = startAppActivity(R.id.feature_settings)
        assertEquals(50, activity.bar().progress)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, activity.togglePanel())
        // Collapsed, the panel is 40 dp in pixels; at the mdpi density of 1.0 that is 40.
        assertEquals((40 * activity.resources.displayMetrics.density).toInt(), activity.togglePanel())
        activity.tap(R.id.synchronize_files)
        assertTrue(activity.shown(R.id.loading_progress))
        // The tap starts the synchronization service, which only runs here.
        runStartedServices()
        waitFor { activity.bar().progress == 100 }
        // The older file is replaced by the server's 26-byte copy.
        assertEquals(26L, File(maps, "vistula-river.map").length())
        activity.tap(R.id.clear_files)
        val size = activity.findViewById<TextView>(R.id.files_size)
        // After deleting, the size reads "0 MB", the bar drops to 0 and the map folder is empty.
        waitFor { size.isShown && size.text == "0 MB" }
        assertEquals(0, activity.bar().progress)
        assertEquals(0, maps.list()!!.size)
    }

    @Test
    fun failingServerShowsError() {
        val server = startServer()
        val activity = startAppActivity(R.id.feature_settings)
        // No map files are present, so progress starts at 0.
        assertEquals(0, activity.bar().progress)
        server.stop()
        activity.tap(R.id.synchronize_files)
        runStartedServices()
        waitFor { activity.shown(R.id.error_icon) }
        assertFalse(activity.shown(R.id.progress_view))
        // A screen opened after the failure also shows the error and hides the size.
        val opened = startAppActivity(R.id.feature_settings)
        waitFor { opened.shown(R.id.error_icon) }
        assertFalse(opened.shown(R.id.files_size))
    }
}
