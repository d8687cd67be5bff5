package pl.norririo.treespot.questCommon.questLevel.repository

import pl.norririo.framework.treespot_quest_database.QuestDatabase
import pl.norririo.treespot.questCommon.questLevel.QuestLevel

/**
 * Reads the quest levels. Blocking: call it off the main thread.
 */
class QuestLevelRepository(private val database: QuestDatabase) {

    /** Every level, from the fewest required finished games up. */
    fun getLevels(): List<QuestLevel> = database.readableDatabase.rawQuery(
        "SELECT id, name, photo, required_finished_games FROM levels ORDER BY required_finished_games, id",
        null
    ).use {
        val levels = mutableListOf<QuestLevel>()
        while (it.moveToNext()) {
            levels += QuestLevel(it.getLong(0), it.getString(1), it.getString(2), it.getInt(3))
        }
        levels
    }
}
