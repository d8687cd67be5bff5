/*
 * Plays quest 1 in QuestGameActivity, built directly with Robolectric. It checks answers, hints,
 * the chest task, the finish event, and the points and hints the summary and diploma then show.
 * play starts the server and fills the database, then runs an optional setup step, and only then
 * builds the activity, so setup can write progress the game reads when it opens. answer types into
 * the answer field and presses check; the only other way a task is solved here is the chest
 * callback.
 */
package pl.norririo.treespot.appQuest.game

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.norririo.framework.quest_ar_framework.normal.ModelChestActivity
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestId
import pl.norririo.framework.treespot_quest_framework.extensions.questTask
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.wspolne_dziedzictwo_gra.*

@RunWith(RobolectricTestRunner::class)
class QuestGameTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val q = QuestId(1)
    private val games get() = GlobalContext.get().get<QuestGameRepository>()

    private fun play(before: () -> Unit = {}): QuestGameActivity {
        startServer(); updateDatabase(); before()
        // The extras carry quest id 1 through the framework's putQuestId, the same quest as q.
        return Robolectric.buildActivity(QuestGameActivity::class.java,
            Intent(app, QuestGameActivity::class.java).putExtras(Bundle().putQuestId(1L))).setup().get()
    }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun QuestGameActivity.task() = text(R.id.game_task_name)
    private fun QuestGameActivity.answer(text: String) {
        findViewById<EditText>(R.id.game_answer).setText(text)
        findViewById<TextView>(R.id.game_check).performClick()
    }

    @Test fun playsTasksThroughChestAndFinishesQuest() {
        // The event value from before the test is kept, so a later identity check can tell a new
        // event from an old one with equal content.
        val before = QuestFinishedListener.questFinishedEvent.value
        val a = play()
        waitFor { a.task() == "Sukiennice" }
        assertEquals("Tajemnice Starego Miasta", a.text(R.id.game_title))
        // The first task is expected to open with its hint button hidden.
        assertFalse(a.shown(R.id.game_hint))
        a.answer("XV")
        assertEquals("Wrong answer, try again.", ShadowToast.getTextOfLatestToast())
        // After "XV" is rejected with a toast, " xvi " is accepted, so the check ignores case and
        // surrounding spaces.
        a.answer(" xvi ")
        waitFor { a.task() == "Skrzynia pod Ratuszem" }
        // The chest task opens ModelChestActivity carrying task 12. That activity never runs, so
        // onCoinClicked reports the result in its place.
        a.findViewById<TextView>(R.id.game_open_chest).performClick()
        val chest = shadowOf(a).nextStartedActivity
        assertEquals(ModelChestActivity::class.java.name, chest.component!!.className)
        assertEquals(12L, chest.extras!!.questTask!!.id)
        ChestQuestResultTransmitter.onCoinClicked()
        waitFor { a.task() == "Hejnał" }
        a.tap(R.id.game_hint)
        assertTrue(a.shown(R.id.game_hint_text))
        a.answer("mariacka")
        waitFor { a.task() == "Barbakan" }
        a.answer("Barbakan")
        waitFor { a.isFinishing }
        val event = QuestFinishedListener.questFinishedEvent.value
        // Equality checks the quest, and the identity check makes sure a fresh event was emitted
        // during this run.
        assertTrue(event == q && event !== before)
        val done = GlobalContext.get().get<QuestDetailRepository>().findQuestDetail(q)!!.progress as QuestProgress.Finished
        // The letters of the four tasks are joined into "RYNEK".
        assertEquals("RYNEK", done.password)
        val summary = startAppActivity(R.id.feature_quest_summary) { putQuestId(1L) }
        waitFor { summary.shown(R.id.summary_values) }
        // After one wrong answer and one opened hint, the expected result is 45 of 50 points with
        // 1 hint used.
        assertEquals(listOf("45/50", "1"), listOf(R.id.summary_points, R.id.summary_used_hints).map { summary.text(it) })
        // The name is set beforehand, so the diploma shows results instead of asking for a name.
        QuestUserNamePreferences(app).userName = "Ola"
        val diploma = startAppActivity(R.id.feature_quest_diploma) { putQuestId(1L) }
        waitFor { diploma.text(R.id.result_value) == "45/50" }
        assertEquals("1", diploma.text(R.id.hints_value))
    }

    @Test fun continuesAtFirstUnsolvedTask() {
        // Tasks 11 and 12 are saved before the activity is built, so the game is expected to open
        // at the third task.
        val a = play {
            games.startQuest(q)
            games.saveTaskResult(q, 11, 10, 10, 0, "R")
            games.saveTaskResult(q, 12, 20, 20, 0, "Y")
        }
        waitFor { a.task() == "Hejnał" }
    }
}
