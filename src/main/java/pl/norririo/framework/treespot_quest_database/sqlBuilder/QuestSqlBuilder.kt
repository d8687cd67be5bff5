package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.treespot_quest_database.QuestDatabase
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * Builds the query of quest rows that QuestRepository.getQuests reads: the columns id, name,
 * photo, latitude, longitude, state (null for a quest not started), ordered by id.
 */
class QuestSqlBuilder {

    private val conditions = mutableListOf<String>()
    private val args = mutableListOf<String>()

    /** Every quest: drops the filters added so far. */
    fun withAll(): QuestSqlBuilder = apply {
        conditions.clear()
        args.clear()
    }

    /** Only the quests the user has started and not finished. */
    fun filterByStartedQuests(): QuestSqlBuilder = apply {
        conditions += "p.state = ?"
        args += QuestDatabase.STATE_STARTED
    }

    fun buildSql(): RawSql {
        val where = if (conditions.isEmpty()) "" else " WHERE " + conditions.joinToString(" AND ")
        val sql = "SELECT q.id, q.name, q.photo, q.latitude, q.longitude, p.state FROM quests q " +
                "LEFT JOIN quest_progress p ON p.quest_id = q.id$where ORDER BY q.id"
        return RawSql(sql, args.toTypedArray())
    }
}
