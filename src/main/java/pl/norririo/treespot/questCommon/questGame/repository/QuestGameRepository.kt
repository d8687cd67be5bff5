/*
 * Reads a quest's tasks and saved results and writes the player's progress. startQuest creates the
 * progress row, saveTaskResult stores one task's result, finishQuest marks the quest finished, and
 * resetQuest deletes results and progress. After a save or finish, updatePassword rebuilds the
 * stored password from the password tasks' letters.
 */
package pl.norririo.treespot.questCommon.questGame.repository

import pl.norririo.framework.treespot_quest_database.QuestDatabase
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGame

/** Every write notifies QuestDatabase.changes. */
class QuestGameRepository(private val database: QuestDatabase) {

    /**
     * Only tasks with a saved result appear, unlike the LEFT JOIN in QuestDetailRepository.
     */
    fun getGames(id: QuestId): List<QuestGame> = database.readRows(
        "SELECT task_id, score, max_score, help_used, password_letter FROM game_results " +
                "WHERE quest_id = ? ORDER BY task_id",
        arrayOf(id.rawValue.toString())
    ) { QuestGame(it.getLong(0), it.getInt(1), it.getInt(2), it.getInt(3), it.getString(4)) }

    fun getTasks(id: QuestId): List<QuestTask> = database.readRows(
        "SELECT id, name, type, media_file, password_letter, question, answer, hint, score " +
                "FROM tasks WHERE quest_id = ? ORDER BY id",
        arrayOf(id.rawValue.toString())
    ) {
        QuestTask(
            id = it.getLong(0),
            name = it.getString(1),
            type = it.getString(2),
            mediaFile = it.getString(3),
            passwordLetter = it.getString(4),
            question = it.getString(5),
            answer = it.getString(6),
            hint = it.getString(7),
            score = it.getInt(8)
        )
    }

    fun startQuest(id: QuestId) {
        // OR IGNORE skips the insert when it conflicts with an existing row, which then keeps its
        // state and start_time.
        database.writableDatabase.execSQL(
            "INSERT OR IGNORE INTO quest_progress (quest_id, state, start_time) VALUES (?, ?, ?)",
            arrayOf<Any>(id.rawValue, QuestDatabase.STATE_STARTED, System.currentTimeMillis())
        )
        database.notifyChanged()
    }

    fun saveTaskResult(
        id: QuestId,
        taskId: Long,
        score: Int,
        maxScore: Int,
        helpUsed: Int,
        passwordLetter: String
    ) {
        // OR REPLACE swaps out a conflicting row, so saving the same task again keeps only the
        // latest result.
        database.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO game_results (quest_id, task_id, score, max_score, help_used, " +
                    "password_letter) VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(id.rawValue, taskId, score, maxScore, helpUsed, passwordLetter)
        )
        // The password is rebuilt before notifying, so observers see the new letters.
        updatePassword(id)
        database.notifyChanged()
    }

    fun finishQuest(id: QuestId, gameTimeSeconds: Long) {
        val db = database.writableDatabase
        val now = System.currentTimeMillis()
        // For a quest never started, start_time is backdated by the game time, e.g. 90 s gives now
        // − 90000 ms.
        db.execSQL(
            "INSERT OR IGNORE INTO quest_progress (quest_id, state, start_time) VALUES (?, ?, ?)",
            arrayOf<Any>(id.rawValue, QuestDatabase.STATE_STARTED, now - gameTimeSeconds * 1000)
        )
        // Runs whether or not the insert above did, so the existing or new row ends as finished
        // with these times.
        db.execSQL(
            "UPDATE quest_progress SET state = ?, end_time = ?, game_time = ? WHERE quest_id = ?",
            arrayOf<Any>(QuestDatabase.STATE_FINISHED, now, gameTimeSeconds, id.rawValue)
        )
        // Needed because a row inserted just above has no password yet.
        updatePassword(id)
        database.notifyChanged()
    }

    fun resetQuest(id: QuestId) {
        val db = database.writableDatabase
        val args = arrayOf(id.rawValue.toString())
        // Results are deleted before progress; the tasks themselves stay.
        db.delete("game_results", "quest_id = ?", args)
        db.delete("quest_progress", "quest_id = ?", args)
        database.notifyChanged()
    }

    /**
     * Letters follow task id, and only tasks whose own password_letter is non-empty and not null
     * count. A task with no result or a blank letter gets the missing mark, so results R, none and
     * K give R_K.
     */
    private fun updatePassword(id: QuestId) {
        val letters = database.readRows(
            "SELECT r.password_letter FROM tasks t LEFT JOIN game_results r " +
                    "ON r.task_id = t.id AND r.quest_id = t.quest_id " +
                    "WHERE t.quest_id = ? AND t.password_letter <> '' ORDER BY t.id",
            arrayOf(id.rawValue.toString())
        ) { it.getString(0) }
        // The UPDATE touches only an existing progress row; without one, nothing is stored.
        database.writableDatabase.execSQL(
            "UPDATE quest_progress SET password = ? WHERE quest_id = ?",
            arrayOf<Any>(QuestPasswordManager.buildPassword(letters), id.rawValue)
        )
    }
}
