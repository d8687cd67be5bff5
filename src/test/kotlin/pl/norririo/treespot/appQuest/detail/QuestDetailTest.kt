/*
 * Drives the quest detail, summary, diploma and user profile screens under Robolectric against a
 * StandInServer, checking each screen against progress written straight into QuestGameRepository.
 * Most tests call loadQuests first, so the server is up and the database is filled before any
 * screen opens. Each test then changes progress through the repository and polls the screen with
 * waitFor until the change shows. finish records one result per task and then finishes quest 1, so
 * it needs the database that loadQuests fills. copyMedia places the server's media in the quest
 * file folder for the tests that never tap the download button.
 */
package pl.norririo.treespot.appQuest.detail

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.appQuest.game.QuestFinishedListener
import pl.norririo.treespot.appQuest.game.QuestGameActivity
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.wspolne_dziedzictwo_gra.*

@RunWith(RobolectricTestRunner::class)
class QuestDetailTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val q = QuestId(1)
    // A getter rather than a stored value, so each use resolves from the current Koin context,
    // which AppTest's tearDown stops after every test.
    private val games get() = GlobalContext.get().get<QuestGameRepository>()

    // Returns the server so a test can stop it later; updateDatabase reads from that server, so it
    // must run after startServer.
    private fun loadQuests() = startServer().also { updateDatabase() }
    // The true flag overwrites any media file already in the quest folder.
    private fun copyMedia() = File("stubs/server/data/media")
        .copyRecursively(File(TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path), true)
    // Letters are taken by task position, so callers pass one letter per task of quest 1; an empty
    // letter leaves that password slot unfilled.
    private fun finish(vararg letters: String) {
        // Every task gets its full score twice over, and the fifth argument alternates 0 and 1:
        // over four tasks that sums to 0+1+0+1 = 2, the figure the hints views are expected to
        // show.
        games.getTasks(q).forEachIndexed { i, t -> games.saveTaskResult(q, t.id, t.score, t.score, i % 2, letters[i]) }
        // 754 seconds is 12 minutes 34 seconds, which the summary and diploma are expected to show
        // as "12:34".
        games.finishQuest(q, 754)
    }
    // Every screen opened this way carries quest 1 in its extras.
    private fun open(dest: Int) = startAppActivity(dest) { putQuestId(q) }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    // Collects only shown, non-blank texts from the whole window, so status labels such as "New"
    // are found wherever they sit.
    private fun Activity.texts() = shownTexts(window.decorView)

    // Takes one quest through each state the detail shows: media missing, new, in progress, reset,
    // finished without the diploma, finished with it, and finally the finish event that leads to
    // the summary.
    @Test fun detailFollowsProgressAndOpensSummaryOnFinish() {
        loadQuests()
        val a = open(R.id.quest_detail_feature)
        // The quest media is not downloaded yet, so the detail first shows the multimedia-required
        // layout instead of the start button.
        waitFor { a.shown(R.id.multimedia_required_layout) }
        assertEquals("Tajemnice Starego Miasta", a.text(R.id.quest_name))
        assertTrue(a.text(R.id.quest_description).isNotBlank())
        a.tap(R.id.download_multimedia_button)
        // The download button only starts a service, and Robolectric does not run it until
        // runStartedServices does.
        runStartedServices()
        waitFor { a.shown(R.id.start_game) && !a.shown(R.id.multimedia_required_layout) }
        assertTrue("New" in a.texts())
        a.tap(R.id.start_game)
        val game = shadowOf(a).nextStartedActivity
        assertEquals(QuestGameActivity::class.java.name, game.component!!.className)
        assertEquals(q, game.extras!!.getQuestId())
        games.startQuest(q)
        waitFor { a.shown(R.id.continue_game) }
        assertTrue("In progress" in a.texts() && a.shown(R.id.reset_quest_button) && !a.shown(R.id.start_game))
        // Reset asks in an AlertDialog first, and only the positive button brings the quest back
        // to the start_game state.
        a.tap(R.id.reset_quest_button)
        waitFor { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { a.shown(R.id.start_game) }
        // The second letter is empty, so the quest finishes but the diploma button is expected to
        // stay hidden.
        finish("R", "", "N", "EK")
        waitFor { a.shown(R.id.score_button) }
        assertTrue("Finished" in a.texts() && !a.shown(R.id.diploma_button))
        // Filling task 12's missing letter with "Y" completes the password, and the diploma button
        // should then appear.
        games.saveTaskResult(q, 12, 20, 20, 0, "Y")
        waitFor { a.shown(R.id.diploma_button) }
        var fanfare: ShadowMediaPlayer? = null
        // Every data source gets an empty MediaInfo, so the shadow player created for the fanfare
        // can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // Keeps the last player created, which is the fanfare expected to be started after the
        // finish event.
        ShadowMediaPlayer.setCreateListener { _, player -> fanfare = player }
        // Fires the finish event by hand; the open detail should react by moving to the summary
        // destination.
        QuestFinishedListener.onQuestFinished(q)
        waitFor { a.nav().currentDestination?.id == R.id.feature_quest_summary }
        assertEquals(ShadowMediaPlayer.State.STARTED, fanfare!!.state)
    }

    // Quest 2's tasks are saved with each task's own passwordLetter, whatever it is, and the
    // diploma button is still expected to appear.
    @Test fun taskWithoutLetterTakesNoPlaceInThePassword() {
        loadQuests(); copyMedia()
        val river = QuestId(2)
        games.getTasks(river).forEach { games.saveTaskResult(river, it.id, it.score, it.score, 0, it.passwordLetter) }
        // Sixty seconds of play time.
        games.finishQuest(river, 60)
        val a = startAppActivity(R.id.quest_detail_feature) { putQuestId(river) }
        waitFor { a.shown(R.id.diploma_button) }
    }

    // Finishes quest 1 with all five letters, so the diploma button appears at once. The name
    // prompt is then answered, and the shared image is checked.
    @Test fun diplomaAsksForNameThenSharesImage() {
        loadQuests(); copyMedia()
        finish("R", "Y", "N", "EK")
        val a = open(R.id.quest_detail_feature)
        waitFor { a.shown(R.id.diploma_button) }
        a.tap(R.id.diploma_button)
        // The name prompt is a MaterialDialog, unlike reset's AlertDialog, so waitFor checks the
        // dialog's type.
        waitFor { ShadowDialog.getLatestDialog() is MaterialDialog }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.inputEditText!!.setText("Ola")
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        waitFor { a.text(R.id.diploma_name) == "Ola" }
        // The entered name is stored in QuestUserNamePreferences, not only shown on screen.
        assertEquals("Ola", QuestUserNamePreferences(app).userName)
        assertTrue(a.text(R.id.diploma_text).contains("Tajemnice Starego Miasta"))
        // "50/50" comes from the full scores written by finish, "12:34" from 754 seconds, and "2"
        // from the alternating fifth argument.
        assertEquals(listOf("50/50", "12:34", "2"), listOf(R.id.result_value, R.id.time_value, R.id.hints_value).map { a.text(it) })
        a.tap(R.id.share)
        // Sharing starts a chooser, so the ACTION_SEND intent is read from its EXTRA_INTENT.
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val send = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(Intent.ACTION_SEND to "image/png", send.action to send.type)
        // The stream uri's authority is the app's package name.
        assertEquals("pl.norririo.treespot.wspolne_dziedzictwo_gra", uri.authority)
        // The image behind the uri must exist as a non-empty file under cacheDir/shared with the
        // uri's last path segment as its name.
        assertTrue(File(app.cacheDir, "shared/${uri.lastPathSegment}").length() > 0)
    }

    @Test fun summaryShowsFinishedQuestAndErrorOtherwise() {
        loadQuests()
        // Any player created in this test fails it, because opening the summary directly must not
        // play the fanfare.
        ShadowMediaPlayer.setCreateListener { _, _ -> fail("no fanfare without the finish event") }
        val none = open(R.id.feature_quest_summary)
        // Before the quest is finished there is nothing to summarise, so the error view is
        // expected.
        waitFor { none.shown(R.id.summary_error) }
        finish("R", "", "N", "EK")
        val a = open(R.id.feature_quest_summary)
        waitFor { a.shown(R.id.summary_values) }
        // The empty second letter shows as "_" in the collected password, followed by the full
        // password; the expected values are time, points, tasks, password and hints.
        assertEquals(listOf("12:34", "50/50", "4/4", "R_NEK / RYNEK", "2"),
            listOf(R.id.summary_total_time, R.id.summary_points, R.id.summary_tasks, R.id.summary_password, R.id.summary_used_hints).map { a.text(it) })
        assertTrue(a.text(R.id.summary_end_date).isNotBlank())
    }

    @Test fun profileShowsStatsAndLevelThenLogsOut() {
        loadQuests()
        signIn("anna")
        val a = open(R.id.feature_user_profile)
        waitFor { a.text(R.id.user_name) == "Anna" }
        // These values come from anna's entry in the server's data.
        assertTrue(a.texts().containsAll(listOf("120", "3", "Odkrywca")))
        a.tap(R.id.logout)
        // No waitFor is needed: after logout the activity is finishing and the session is already
        // signed out.
        assertTrue(a.isFinishing && account().getUserSession() == UserSession.OnSignedOut)
    }

    @Test fun profileServerFailureShowsErrorThenTryAgainLoads() {
        val server = loadQuests()
        signIn("anna")
        // The port is kept so the second server listens where TreespotApplication.baseUrl, set by
        // startServer, still points.
        val port = server.port
        server.stop()
        val a = open(R.id.feature_user_profile)
        waitFor { a.shown(R.id.try_again) }
        assertTrue(a.shown(R.id.info_text))
        // The second server serves the original data folder directly rather than a temporary copy.
        val again = StandInServer(File("stubs/server/data"), port).apply { start() }
        // The finally block stops the second server even if waitFor times out, since AppTest's
        // tearDown only knows the first one.
        try {
            signIn("anna")
            a.tap(R.id.try_again)
            waitFor { a.text(R.id.user_name) == "Anna" && !a.shown(R.id.try_again) }
        } finally { again.stop() }
    }
}
