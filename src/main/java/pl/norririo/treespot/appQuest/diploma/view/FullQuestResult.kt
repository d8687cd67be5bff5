package pl.norririo.treespot.appQuest.diploma.view

import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.questGame.QuestGame

/**
 * What the diploma is made from: the quest, its saved game results and the user's name.
 */
data class FullQuestResult(
    val quest: QuestDetail,
    val games: List<QuestGame>,
    val userName: String
)
