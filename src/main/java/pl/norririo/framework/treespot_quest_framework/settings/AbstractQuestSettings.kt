/*
 * Gives a quest task's mediaFile, or an empty string when mediaFile is null.
 */
package pl.norririo.framework.treespot_quest_framework.settings

import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

abstract class AbstractQuestSettings {

    companion object {
        fun getTaskMediaFile(task: QuestTask): String = task.mediaFile.orEmpty()
    }
}
