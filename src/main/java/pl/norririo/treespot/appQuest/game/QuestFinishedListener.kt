package pl.norririo.treespot.appQuest.game

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.treespot.questCommon.quest.QuestId

/**
 * The game posts here the id of each quest it finishes; the quest detail screen observes it with
 * observeEvent (each post delivered once) and opens the summary.
 */
object QuestFinishedListener {

    private val mutableQuestFinishedEvent = MutableLiveData<QuestId>()
    val questFinishedEvent: LiveData<QuestId> = mutableQuestFinishedEvent

    /** Main thread only. A new QuestId instance each time, so every finish is a new event. */
    fun onQuestFinished(questId: QuestId) {
        mutableQuestFinishedEvent.value = QuestId(questId.rawValue)
    }
}
