package pl.norririo.treespot.questCommon.questLevel.repository

import pl.norririo.framework.treespot_quest_database.QuestDatabase
import pl.norririo.treespot.questCommon.questLevel.QuestLevel

class QuestLevelRepository(private val database: QuestDatabase) {

    fun getLevels(): List<QuestLevel> = database.readRows(
        "SELECT id, name, photo, required_finished_games FROM levels ORDER BY required_finished_games, id",
        null
    ) { QuestLevel(it.getLong(0), it.getString(1), it.getString(2), it.getInt(3)) }
}
