package pl.norririo.treespot.questCommon.quest

import android.os.Bundle
import pl.norririo.framework.treespot_quest_framework.extensions.QUEST_ID_KEY

fun Bundle.putQuestId(questId: QuestId): Bundle = apply { putParcelable(QUEST_ID_KEY, questId) }

/** Reads either putQuestId form (a QuestId, or the framework's raw Long). */
fun Bundle.getQuestId(): QuestId? {
    classLoader = QuestId::class.java.classLoader
    @Suppress("DEPRECATION")
    return when (val value = get(QUEST_ID_KEY)) {
        is QuestId -> value
        is Long -> QuestId(value)
        else -> null
    }
}
