/*
 * Count of played tasks and count of all the quest's tasks.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

data class QuestTasks(val solved: Int, val total: Int)
