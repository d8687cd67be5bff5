package pl.norririo.treespot.questCommon.questGame.repository

import pl.norririo.framework.treespot_quest_database.QuestDatabase
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGame

/**
 * The game's reads and writes of a quest: its tasks, the results saved per task and the user's
 * progress. Blocking: call it off the main thread. Every write notifies QuestDatabase.changes.
 */
class QuestGameRepository(private val database: QuestDatabase) {

    /** The results saved so far, one per played task, in task order. */
    fun getGames(id: QuestId): List<QuestGame> = database.readableDatabase.rawQuery(
        "SELECT task_id, score, max_score, help_used, password_letter FROM game_results " +
                "WHERE quest_id = ? ORDER BY task_id",
        arrayOf(id.rawValue.toString())
    ).use {
        val games = mutableListOf<QuestGame>()
        while (it.moveToNext()) {
            games += QuestGame(it.getLong(0), it.getInt(1), it.getInt(2), it.getInt(3), it.getString(4))
        }
        games
    }

    /** The quest's tasks in play order. */
    fun getTasks(id: QuestId): List<QuestTask> = database.readableDatabase.rawQuery(
        "SELECT id, quest_id, name, type, media_file, password_letter, question, answer, score " +
                "FROM tasks WHERE quest_id = ? ORDER BY id",
        arrayOf(id.rawValue.toString())
    ).use {
        val tasks = mutableListOf<QuestTask>()
        while (it.moveToNext()) {
            tasks += QuestTask(
                id = it.getLong(0),
                questId = it.getLong(1),
                name = it.getString(2),
                type = it.getString(3),
                mediaFile = it.getString(4),
                passwordLetter = it.getString(5),
                question = it.getString(6),
                answer = it.getString(7),
                score = it.getInt(8)
            )
        }
        tasks
    }

    /** Marks the quest started now; a quest already started or finished is left as it is. */
    fun startQuest(id: QuestId) {
        database.writableDatabase.execSQL(
            "INSERT OR IGNORE INTO quest_progress (quest_id, state, start_time) VALUES (?, ?, ?)",
            arrayOf<Any>(id.rawValue, QuestDatabase.STATE_STARTED, System.currentTimeMillis())
        )
        database.notifyChanged()
    }

    /**
     * Saves (or replaces) a task's result; passwordLetter is the letter earned, empty when none.
     */
    fun saveTaskResult(
        id: QuestId,
        taskId: Long,
        score: Int,
        maxScore: Int,
        helpUsed: Int,
        passwordLetter: String
    ) {
        val db = database.writableDatabase
        db.execSQL(
            "INSERT OR REPLACE INTO game_results (quest_id, task_id, score, max_score, help_used, " +
                    "password_letter) VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(id.rawValue, taskId, score, maxScore, helpUsed, passwordLetter)
        )
        updatePassword(id)
        database.notifyChanged()
    }

    /** Marks the quest finished now, after gameTimeSeconds of play. */
    fun finishQuest(id: QuestId, gameTimeSeconds: Long) {
        val db = database.writableDatabase
        val now = System.currentTimeMillis()
        db.execSQL(
            "INSERT OR IGNORE INTO quest_progress (quest_id, state, start_time) VALUES (?, ?, ?)",
            arrayOf<Any>(id.rawValue, QuestDatabase.STATE_STARTED, now - gameTimeSeconds * 1000)
        )
        db.execSQL(
            "UPDATE quest_progress SET state = ?, end_time = ?, game_time = ? WHERE quest_id = ?",
            arrayOf<Any>(QuestDatabase.STATE_FINISHED, now, gameTimeSeconds, id.rawValue)
        )
        updatePassword(id)
        database.notifyChanged()
    }

    /** Clears the quest's progress and results: it is new again. */
    fun resetQuest(id: QuestId) {
        val db = database.writableDatabase
        val args = arrayOf(id.rawValue.toString())
        db.delete("game_results", "quest_id = ?", args)
        db.delete("quest_progress", "quest_id = ?", args)
        database.notifyChanged()
    }

    /** Rebuilds the progress password from the letters earned, one per task in task order. */
    private fun updatePassword(id: QuestId) {
        val db = database.writableDatabase
        val letters = db.rawQuery(
            "SELECT r.password_letter FROM tasks t LEFT JOIN game_results r " +
                    "ON r.task_id = t.id AND r.quest_id = t.quest_id WHERE t.quest_id = ? ORDER BY t.id",
            arrayOf(id.rawValue.toString())
        ).use {
            val letters = mutableListOf<String?>()
            while (it.moveToNext()) letters += it.getString(0)
            letters
        }
        db.execSQL(
            "UPDATE quest_progress SET password = ? WHERE quest_id = ?",
            arrayOf<Any>(QuestPasswordManager.buildPassword(letters), id.rawValue)
        )
    }
}
