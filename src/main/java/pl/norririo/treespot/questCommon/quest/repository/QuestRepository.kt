/*
 * Maps rows of caller-built SQL into Quest objects and exposes the database's change signal.
 * Columns are looked up by name, so the query must select id, name and photo, in any order, or
 * getColumnIndexOrThrow throws.
 */
package pl.norririo.treespot.questCommon.quest.repository

import androidx.lifecycle.LiveData
import pl.norririo.framework.treespot_quest_database.QuestDatabase
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestId

class QuestRepository(private val database: QuestDatabase) {

    fun getQuests(rawSql: RawSql): List<Quest> = database.readRows(rawSql.sql, rawSql.args) {
        Quest(
            id = QuestId(it.getLong(it.getColumnIndexOrThrow("id"))),
            name = it.getString(it.getColumnIndexOrThrow("name")),
            photo = it.getString(it.getColumnIndexOrThrow("photo"))
        )
    }

    fun observeQuestChanges(): LiveData<Long> = database.changes
}
