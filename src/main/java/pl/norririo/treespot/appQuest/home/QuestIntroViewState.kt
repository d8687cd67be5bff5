/*
 * Intro screen state: the quests to show, empty by default.
 */
package pl.norririo.treespot.appQuest.home

import pl.norririo.treespot.questCommon.quest.Quest

data class QuestIntroViewState(val quests: List<Quest> = emptyList())
