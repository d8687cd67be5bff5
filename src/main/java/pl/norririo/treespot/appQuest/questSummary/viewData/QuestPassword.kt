/*
 * Holds a quest password as two strings, named user and full.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

data class QuestPassword(val user: String, val full: String)
