/*
 * Assembles a QuestDetail from three reads: every task of the quest joined with its saved result,
 * the quest row, and the progress row. Thanks to the LEFT JOIN, tasks without a result still
 * appear, with an empty letter. Media file names are gathered while the task rows are mapped.
 */
package pl.norririo.treespot.questCommon.quest.repository

import java.util.Date
import kotlin.time.Duration.Companion.seconds
import pl.norririo.framework.treespot_quest_database.QuestDatabase
import pl.norririo.treespot.questCommon.quest.QuestDescription
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.questGame.QuestGame

class QuestDetailRepository(private val database: QuestDatabase) {

    fun findQuestDetail(id: QuestId): QuestDetail? {
        val args = arrayOf(id.rawValue.toString())
        val mediaFiles = mutableListOf<String>()
        // The join also matches quest_id, so a result saved under another quest for the same task
        // id is not picked up.
        val games = database.readRows(
            "SELECT t.id, t.score, t.media_file, r.score, r.help_used, r.password_letter " +
                    "FROM tasks t LEFT JOIN game_results r ON r.task_id = t.id AND r.quest_id = t.quest_id " +
                    "WHERE t.quest_id = ? ORDER BY t.id",
            args
        ) {
            // Column 2 is the task's media_file; tasks without one add nothing.
            if (!it.isNull(2)) mediaFiles += it.getString(2)
            // Columns follow the SELECT list, so userScore comes from the result row (3) and
            // maxScore from the task row (1).
            QuestGame(
                taskId = it.getLong(0),
                userScore = it.getInt(3),
                maxScore = it.getInt(1),
                helpUsedCount = it.getInt(4),
                passwordLetter = it.getString(5).orEmpty()
            )
        }
        // No quest row gives an empty list and so a null result, even when tasks exist.
        return database.readRows(
            "SELECT name, description, photo, latitude, longitude FROM quests WHERE id = ?",
            args
        ) {
            // mediaFiles puts the quest photo first, then task files in task order, dropping
            // blanks and repeats. For example, photo a.jpg with tasks a.jpg and b.mp3 gives
            // [a.jpg, b.mp3].
            QuestDetail(
                id = id,
                name = it.getString(0),
                description = QuestDescription(it.getString(1)),
                photo = it.getString(2),
                latitude = it.getDouble(3),
                longitude = it.getDouble(4),
                progress = findProgress(id),
                games = games,
                mediaFiles = (listOfNotNull(it.getString(2)) + mediaFiles).filter(String::isNotBlank).distinct()
            )
        }.firstOrNull()
    }

    /**
     * Only the first progress row is used; none means NotStarted.
     */
    private fun findProgress(id: QuestId): QuestProgress = database.readRows(
        "SELECT state, start_time, end_time, game_time, password FROM quest_progress WHERE quest_id = ?",
        arrayOf(id.rawValue.toString())
    ) {
        when (it.getString(0)) {
            // start_time is in epoch milliseconds, as QuestGameRepository writes it.
            QuestDatabase.STATE_STARTED -> QuestProgress.Started(Date(it.getLong(1)))
            // game_time is whole seconds and end_time is epoch milliseconds, matching finishQuest.
            QuestDatabase.STATE_FINISHED -> QuestProgress.Finished(
                password = it.getString(4),
                gameTime = it.getLong(3).seconds,
                endDate = Date(it.getLong(2))
            )
            else -> QuestProgress.Unknown
        }
    }.firstOrNull() ?: QuestProgress.NotStarted
}
