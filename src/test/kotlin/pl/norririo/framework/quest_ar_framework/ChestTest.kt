package pl.norririo.framework.quest_ar_framework

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.ar.sceneform.SceneView
import com.google.ar.sceneform.ux.ArFragment
import java.io.File
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.quest_ar_framework.ar.ArChestActivity
import pl.norririo.framework.quest_ar_framework.ar.QuestArStarter
import pl.norririo.framework.quest_ar_framework.normal.ModelChestActivity
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.extensions.questTask
import pl.norririo.treespot.wspolne_dziedzictwo_gra.AppTest

@RunWith(RobolectricTestRunner::class)
class ChestTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private var coins = 0

    private fun task(): Bundle {
        val dir = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path
        File(dir, "coin.png").outputStream().use {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        ChestQuestResultTransmitter.setListener { coins++ }
        return Bundle().apply { questTask = QuestTask(12, "Chest", "CHEST", "coin.png", "Y", null, null, null, 20) }
    }

    private fun started(): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        QuestArStarter.run(host, task())
        return shadowOf(host).nextStartedActivity
    }

    private fun tap(view: SceneView, name: String) {
        val p = view.scene.worldToScreenPoint(view.scene.descendants().first { it.name == name }.worldPosition)!!
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, p.x, p.y, 0))
    }

    private fun openLidThenTapCoin(view: SceneView) {
        tap(view, "chestTop")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        tap(view, "coin")
    }

    @Test fun arPlacesChestAndCoinTapReports() {
        shadowOf(app.packageManager).setSystemFeature("android.hardware.camera.ar", true)
        val intent = started()
        assertEquals(ArChestActivity::class.java.name, intent.component!!.className)
        val a = Robolectric.buildActivity(ArChestActivity::class.java, intent).setup().visible().get()
        assertEquals(a.getString(R.string.open_the_chest_and_collect_the_contents), a.findViewById<TextView>(R.id.info_text).text)
        openLidThenTapCoin((a.supportFragmentManager.findFragmentById(R.id.ux_fragment) as ArFragment).arSceneView)
        assertEquals(1, coins)
        assertTrue(a.isFinishing)
    }

    @Test fun seeWithoutArOpensModelScreen() {
        val intent = Intent(app, ArChestActivity::class.java).putExtras(task())
        val a = Robolectric.buildActivity(ArChestActivity::class.java, intent).setup().visible().get()
        a.findViewById<View>(R.id.see_without_ar).performClick()
        assertTrue(a.isFinishing)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ModelChestActivity::class.java.name, next.component!!.className)
        assertEquals(12L, next.extras!!.questTask!!.id)
    }

    @Test fun modelsLidTapOpensChestAndCoinTapReports() {
        val intent = started()
        assertEquals(ModelChestActivity::class.java.name, intent.component!!.className)
        val a = Robolectric.buildActivity(ModelChestActivity::class.java, intent).setup().visible().get()
        // The fragment's view is made anew, as on a return from the back stack.
        val fragment = a.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        a.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        a.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        val view = a.findViewById<SceneView>(R.id.chest_scene_view)
        openLidThenTapCoin(view)
        assertEquals(1, coins)
        assertTrue(a.isFinishing)
    }
}
