/*
 * Reads and writes a QuestTask as a parcelable in a Bundle under a private key, and stores a quest
 * id as a long under a shared key.
 */
package pl.norririo.framework.treespot_quest_framework.extensions

import android.os.Bundle
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

private const val QUEST_TASK_KEY = "QUEST_TASK"

/** Shared with questCommon's getQuestId(), which reads either form. */
const val QUEST_ID_KEY = "QUEST_ID"

var Bundle.questTask: QuestTask?
    get() {
        // The bundle's class loader is set first so getParcelable can find the QuestTask class
        // when it unparcels.
        classLoader = QuestTask::class.java.classLoader
        return getParcelable(QUEST_TASK_KEY)
    }
    set(value) = putParcelable(QUEST_TASK_KEY, value)

fun Bundle.putQuestId(rawValue: Long): Bundle = apply { putLong(QUEST_ID_KEY, rawValue) }
