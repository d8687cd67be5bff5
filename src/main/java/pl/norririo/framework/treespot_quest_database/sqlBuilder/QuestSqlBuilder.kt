/*
 * Builds the quest list query as a left join of quests with their progress, and joins the added
 * filters with AND as bound arguments. Quests that have no progress row appear only when no filter
 * is set.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.treespot_quest_database.QuestDatabase
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

class QuestSqlBuilder {

    private val conditions = mutableListOf<String>()
    private val args = mutableListOf<String>()

    /** Drops the filters added so far. */
    fun withAll(): QuestSqlBuilder = apply {
        conditions.clear()
        args.clear()
    }

    fun filterByStartedQuests(): QuestSqlBuilder = apply {
        conditions += "p.state = ?"
        args += QuestDatabase.STATE_STARTED
    }

    fun buildSql(): RawSql {
        // After filterByStartedQuests, for example, the clause is WHERE p.state = ? with the
        // argument STARTED.
        val where = if (conditions.isEmpty()) "" else " WHERE " + conditions.joinToString(" AND ")
        val sql = "SELECT q.id, q.name, q.photo FROM quests q " +
                "LEFT JOIN quest_progress p ON p.quest_id = q.id$where ORDER BY q.id"
        return RawSql(sql, args.toTypedArray())
    }
}
