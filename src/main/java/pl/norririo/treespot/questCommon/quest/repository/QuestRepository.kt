package pl.norririo.treespot.questCommon.quest.repository

import androidx.lifecycle.LiveData
import pl.norririo.framework.treespot_quest_database.QuestDatabase
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestId

/**
 * Reads quest rows. Blocking: call it off the main thread.
 */
class QuestRepository(private val database: QuestDatabase) {

    /** Runs a QuestSqlBuilder query. */
    fun getQuests(rawSql: RawSql): List<Quest> =
        database.readableDatabase.rawQuery(rawSql.sql, rawSql.args).use { cursor ->
            val id = cursor.getColumnIndexOrThrow("id")
            val name = cursor.getColumnIndexOrThrow("name")
            val photo = cursor.getColumnIndexOrThrow("photo")
            val latitude = cursor.getColumnIndexOrThrow("latitude")
            val longitude = cursor.getColumnIndexOrThrow("longitude")
            val quests = mutableListOf<Quest>()
            while (cursor.moveToNext()) {
                quests += Quest(
                    id = QuestId(cursor.getLong(id)),
                    name = cursor.getString(name),
                    photo = cursor.getString(photo),
                    latitude = cursor.getDouble(latitude),
                    longitude = cursor.getDouble(longitude)
                )
            }
            quests
        }

    /** Emits after each change of quests (a database update) or of the user's progress. */
    fun observeQuestChanges(): LiveData<Long> = database.changes
}
