/*
 * Tests the quest home: the quest list filled from the database, opening a quest's detail, the
 * download banner staying closed, opening settings, when the review dialog appears, and the home
 * fragment being replaced after a language change. setUp starts a server for every test, but only
 * some tests fill the database, so the list starts empty otherwise.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.home

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.appReviewLibrary.review.ReviewStorage
import pl.norririo.library.appReviewUiLibrary.dialog.ReviewDialog
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.wspolne_dziedzictwo_gra.*
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.intro.SingleStackIntroActivity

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
        // The database has not been filled yet, so the adapter is set but holds no quests.
        assertEquals(0, list.adapter!!.itemCount)
        updateDatabase()
        // The rows must be laid out as well as counted, so that clicking the first child works.
        waitFor { list.adapter!!.itemCount == 3 && list.childCount > 0 }
        @Suppress("UNCHECKED_CAST")
        val quests = (list.adapter as DifferentialListAdapter<Quest>).currentList
        assertEquals(listOf("Tajemnice Starego Miasta", "Wzdłuż Wisły", "Ogrody Krakowa"), quests.map { it.name })
        // Clicking the first row opens the detail of quest 1.
        list.getChildAt(0).performClick()
        val detail = openedScreen(shadowOf(home).nextStartedActivity, R.id.quest_detail_feature)
        assertEquals(QuestId(1), detail.intent.extras!!.getQuestId())
    }

    @Test
    fun closedBannerStaysHiddenOnANewHome() {
        val home = openHome()
        assertTrue(home.shown(R.id.info_download_application))
        home.tap(R.id.close_button)
        assertFalse(home.shown(R.id.info_download_application))
        assertFalse(openHome().shown(R.id.info_download_application))
    }

    @Test
    fun settingsOpenWithTheOfflineMapPanel() {
        val home = openHome()
        home.tap(R.id.home_settings)
        val settings = openedScreen(shadowOf(home).nextStartedActivity, R.id.feature_settings)
        assertTrue(settings.shown(R.id.offline_map_data))
        assertTrue("Offline maps" in shownTexts(settings.window.decorView))
    }

    @Test
    fun reviewDialogShowsOnlyWhenTheFactoryAsks() {
        // The dialog counts as shown only when a ReviewDialog fragment exists and its dialog is
        // showing.
        val reviewShown = { home: SingleStackIntroActivity ->
            home.supportFragmentManager.fragments.any { it is ReviewDialog && it.dialog?.isShowing == true }
        }
        assertFalse(reviewShown(openHome()))
        // The factory asks from the fifth launch on.
        repeat(4) { ReviewStorage(RuntimeEnvironment.getApplication()).countLaunch() }
        assertTrue(reviewShown(openHome()))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // After the negative button is pressed, idling lets the dismissal finish before a new home
        // is checked; that new home must not ask again.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(reviewShown(openHome()))
    }

    @Test
    fun newLanguageRecreatesTheHomeFragment() {
        updateDatabase()
        val home = openHome()
        val before = home.supportFragmentManager.findFragmentById(R.id.intro_fragment_container)
        // Switches to whichever of "en" and "pl" is not current, so the language changes in either
        // starting state.
        LanguageManager.setLanguage(if (LanguageManager.data.value == "en") "pl" else "en")
        shadowOf(Looper.getMainLooper()).idle()
        val after = home.supportFragmentManager.findFragmentById(R.id.intro_fragment_container)
        // A different, resumed QuestHomeFragment must now fill the container, and it loads the
        // three quests again.
        assertTrue(after is QuestHomeFragment && after !== before && after.isResumed)
        waitFor { home.findViewById<RecyclerView>(R.id.quests_list).adapter?.itemCount == 3 }
    }
}
