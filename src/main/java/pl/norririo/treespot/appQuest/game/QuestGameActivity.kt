/*
 * On create it marks the quest started and loads its tasks, already played games and name on the
 * IO dispatcher, then shows the first unsolved task. A text task is solved by a matching answer,
 * and a chest task by the AR screen calling back through ChestQuestResultTransmitter. Each solve
 * saves the result and shows the next task. When no task is left, finishGame stores the play time,
 * emits the finish event and closes the activity.
 */
package pl.norririo.treespot.appQuest.game

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.quest_ar_framework.ar.QuestArStarter
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.extensions.questTask
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.util.prepareStatusBar
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository

/** Plays the quest in the extras: its unsolved tasks in order, then saves it finished. */
class QuestGameActivity : AppCompatActivity() {

    private val questGameRepository: QuestGameRepository by inject()
    private val questDetailRepository: QuestDetailRepository by inject()

    /**
     * Set in onCreate before any click handler exists. With no quest id in the extras the activity
     * finishes instead.
     */
    private lateinit var questId: QuestId
    private var tasks: List<QuestTask> = emptyList()
    /**
     * Ids of tasks with a saved result. It decides which task comes next and stops one task from
     * being saved twice.
     */
    private val solvedTaskIds = mutableSetOf<Long>()
    private var currentTask: QuestTask? = null
    /**
     * Reset for each shown task. solve reads it to halve the score and to count one help.
     */
    private var hintUsed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quest_game)
        prepareStatusBar(this, R.color.razzmatazz)
        // finish() returns Unit, so without an id onCreate stops here and no views get handlers.
        questId = intent.extras?.getQuestId() ?: return finish()

        findViewById<View>(R.id.game_check).onClick { checkAnswer() }
        findViewById<View>(R.id.game_open_chest).onClick { openChest() }
        findViewById<View>(R.id.game_hint).onClick { showHint() }

        lifecycleScope.launch {
            val questName = withContext(DispatcherProvider.IO) {
                questGameRepository.startQuest(questId)
                // tasks and solvedTaskIds are written on the IO thread before showNextTask reads
                // them on the main thread.
                tasks = questGameRepository.getTasks(questId)
                solvedTaskIds += questGameRepository.getGames(questId).map { it.taskId }
                questDetailRepository.findQuestDetail(questId)?.name
            }
            findViewById<TextView>(R.id.game_title).text = questName
            showNextTask()
        }
    }

    override fun onDestroy() {
        ChestQuestResultTransmitter.setListener(null)
        super.onDestroy()
    }

    private fun showNextTask() {
        // The first task in list order that is not yet solved, so tasks solved in an earlier
        // session are skipped.
        val task = tasks.firstOrNull { it.id !in solvedTaskIds }
        currentTask = task
        findViewById<TextView>(R.id.game_tasks).text = tasks.joinToString("\n") {
            when {
                it.id in solvedTaskIds -> "✓ ${it.name}"
                it == task -> "▶ ${it.name}"
                else -> "○ ${it.name}"
            }
        }
        if (task == null) return finishGame()
        findViewById<TextView>(R.id.game_task_name).text = task.name
        val question = findViewById<TextView>(R.id.game_question)
        val answer = findViewById<EditText>(R.id.game_answer)
        if (task.isChest) {
            question.setText(R.string.quest_chest_task)
        } else {
            question.text = task.question
            // The answer field is cleared only for text tasks, because chest tasks hide it.
            answer.text.clear()
        }
        answer.isVisible = !task.isChest
        findViewById<View>(R.id.game_check).isVisible = !task.isChest
        findViewById<View>(R.id.game_open_chest).isVisible = task.isChest
        hintUsed = false
        findViewById<View>(R.id.game_hint_text).isVisible = false
        findViewById<View>(R.id.game_hint).isVisible = task.hint != null
    }

    /** A shown hint halves the task's points (rounded down). */
    private fun showHint() {
        hintUsed = true
        findViewById<TextView>(R.id.game_hint_text).apply { text = currentTask?.hint }.isVisible = true
    }

    private fun openChest() {
        val task = currentTask ?: return
        // Set before run: without 3D support run reports the coin at once.
        ChestQuestResultTransmitter.setListener { solve(task) }
        QuestArStarter.run(this, Bundle().apply { questTask = task })
    }

    private fun checkAnswer() {
        val task = currentTask ?: return
        val answer = findViewById<EditText>(R.id.game_answer).text.toString().trim()
        // An empty answer always fails. A task with no answer accepts any non-empty text;
        // otherwise the match ignores case and surrounding spaces.
        if (answer.isNotEmpty() && (task.answer == null || answer.equals(task.answer.trim(), ignoreCase = true))) {
            solve(task)
        } else {
            Toast.makeText(this, R.string.quest_wrong_answer, Toast.LENGTH_SHORT).show()
        }
    }

    private fun solve(task: QuestTask) {
        // Cleared first, so a late chest report can't solve again; the add also ignores a task
        // that is already solved.
        ChestQuestResultTransmitter.setListener(null)
        if (!solvedTaskIds.add(task.id)) return
        // Integer division rounds down: a 15-point task solved with the hint saves 7.
        val score = if (hintUsed) task.score / 2 else task.score
        val helpUsed = if (hintUsed) 1 else 0
        lifecycleScope.launch {
            withContext(DispatcherProvider.IO) {
                questGameRepository.saveTaskResult(
                    questId, task.id, score, task.score, helpUsed, task.passwordLetter
                )
            }
            showNextTask()
        }
    }

    /** The game time runs from the quest's start (an earlier session included). */
    private fun finishGame() {
        lifecycleScope.launch {
            withContext(DispatcherProvider.IO) {
                val progress = questDetailRepository.findQuestDetail(questId)?.progress
                // Uses the stored start date. Without one the start is now, and the game time is
                // 0.
                val startTime = (progress as? QuestProgress.Started)?.startDate?.time
                    ?: System.currentTimeMillis()
                // Milliseconds to whole seconds, e.g. 125999 ms gives 125.
                val gameTimeSeconds = (System.currentTimeMillis() - startTime) / 1000
                questGameRepository.finishQuest(questId, gameTimeSeconds)
            }
            // Emitted on the main thread after saving, as QuestFinishedListener requires.
            QuestFinishedListener.onQuestFinished(questId)
            finish()
        }
    }
}
