package pl.norririo.treespot.appQuest.game

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.treespot.questCommon.quest.QuestId

object QuestFinishedListener {

    private val mutableQuestFinishedEvent = MutableLiveData<QuestId>()
    val questFinishedEvent: LiveData<QuestId> = mutableQuestFinishedEvent

    /** Main thread only. A new instance each time, so every finish is a new event. */
    fun onQuestFinished(questId: QuestId) {
        mutableQuestFinishedEvent.value = QuestId(questId.rawValue)
    }
}
