package pl.norririo.treespot.wspolne_dziedzictwo_gra.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.appReviewLibrary.review.ReviewStorage
import pl.norririo.library.appReviewUiLibrary.dialog.ReviewDialog
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.wspolne_dziedzictwo_gra.AppTest
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.AppActivity
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.intro.SingleStackIntroActivity
import pl.norririo.treespot.wspolne_dziedzictwo_gra.runStartedServices
import pl.norririo.treespot.wspolne_dziedzictwo_gra.service.BackgroundTaskService
import pl.norririo.treespot.wspolne_dziedzictwo_gra.shownTexts
import pl.norririo.treespot.wspolne_dziedzictwo_gra.waitFor

internal fun openHome(): SingleStackIntroActivity =
    Robolectric.buildActivity(SingleStackIntroActivity::class.java).setup().get()

/** The start's database update from the server. */
internal fun updateDatabase() {
    BackgroundTaskService.start(RuntimeEnvironment.getApplication(), null)
    runStartedServices()
}

internal fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

/** Builds the AppActivity of [intent] and checks that it shows [destination]. */
internal fun openedScreen(intent: Intent, destination: Int): AppActivity {
    assertEquals(AppActivity::class.java.name, intent.component!!.className)
    val screen = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
    val current = screen.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .findNavController().currentDestination!!
    assertTrue(destination in listOf(current.id, current.parent?.id))
    return screen
}

@RunWith(RobolectricTestRunner::class)
class QuestHomeTest : AppTest() {

    @Before
    fun setUp() {
        startServer()
    }

    @Test
    fun homeListsTheDatabaseQuestsReloadsOnUpdateAndOpensTheDetail() {
        val home = openHome()
        val list = home.findViewById<RecyclerView>(R.id.quests_list)
        waitFor { list.adapter != null }
        assertEquals(0, list.adapter!!.itemCount)
        updateDatabase()
        waitFor { list.adapter!!.itemCount == 3 && list.childCount > 0 }
        @Suppress("UNCHECKED_CAST")
        val quests = (list.adapter as DifferentialListAdapter<Quest>).currentList
        assertEquals(listOf("Tajemnice Starego Miasta", "Wzdłuż Wisły", "Ogrody Krakowa"), quests.map { it.name })
        list.getChildAt(0).performClick()
        val detail = openedScreen(shadowOf(home).nextStartedActivity, R.id.quest_detail_feature)
        assertEquals(QuestId(1), detail.intent.extras!!.getQuestId())
    }

    @Test
    fun closedBannerStaysHiddenOnANewHome() {
        val home = openHome()
        assertTrue(home.findViewById<View>(R.id.info_download_application).isShown)
        home.tap(R.id.close_button)
        assertFalse(home.findViewById<View>(R.id.info_download_application).isShown)
        assertFalse(openHome().findViewById<View>(R.id.info_download_application).isShown)
    }

    @Test
    fun settingsOpenWithTheOfflineMapPanel() {
        val home = openHome()
        home.tap(R.id.home_settings)
        val settings = openedScreen(shadowOf(home).nextStartedActivity, R.id.feature_settings)
        assertTrue(settings.findViewById<View>(R.id.offline_map_data).isShown)
        assertTrue("Offline maps" in shownTexts(settings.window.decorView))
    }

    @Test
    fun reviewDialogShowsOnlyWhenTheFactoryAsks() {
        val reviewShown = { home: SingleStackIntroActivity ->
            home.supportFragmentManager.fragments.any { it is ReviewDialog && it.dialog?.isShowing == true }
        }
        assertFalse(reviewShown(openHome()))
        // The factory asks from the fifth launch on.
        repeat(4) { ReviewStorage(RuntimeEnvironment.getApplication()).countLaunch() }
        assertTrue(reviewShown(openHome()))
    }

    @Test
    fun newLanguageRecreatesTheHomeFragment() {
        updateDatabase()
        val home = openHome()
        val before = home.supportFragmentManager.findFragmentById(R.id.intro_fragment_container)
        LanguageManager.setLanguage(if (LanguageManager.data.value == "en") "pl" else "en")
        shadowOf(Looper.getMainLooper()).idle()
        val after = home.supportFragmentManager.findFragmentById(R.id.intro_fragment_container)
        assertTrue(after is QuestHomeFragment && after !== before && after.isResumed)
        waitFor { home.findViewById<RecyclerView>(R.id.quests_list).adapter?.itemCount == 3 }
    }
}
