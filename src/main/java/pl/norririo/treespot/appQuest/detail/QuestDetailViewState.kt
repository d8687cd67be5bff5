package pl.norririo.treespot.appQuest.detail

import pl.norririo.treespot.questCommon.quest.QuestDetail

/** isQuestReadyToPlay: the quest's media files are all in the QUEST folder. */
data class QuestDetailViewState(
    val showLoading: Boolean = false,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val questDetail: QuestDetail? = null,
    val isQuestReadyToPlay: Boolean = false
)
