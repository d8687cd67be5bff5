/*
 * The user's summed score and the summed maximum score.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

data class QuestPoints(val user: Int, val total: Int)
