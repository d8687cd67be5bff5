/*
 * Holds a quest's detail, its played games and the player's name together.
 */
package pl.norririo.treespot.appQuest.diploma.view

import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.questGame.QuestGame

data class FullQuestResult(
    val quest: QuestDetail,
    val games: List<QuestGame>,
    val userName: String
)
