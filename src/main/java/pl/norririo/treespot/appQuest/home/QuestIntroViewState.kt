package pl.norririo.treespot.appQuest.home

import pl.norririo.treespot.questCommon.quest.Quest

/**
 * What the quest home shows: the quests from the database.
 */
data class QuestIntroViewState(val quests: List<Quest> = emptyList())
