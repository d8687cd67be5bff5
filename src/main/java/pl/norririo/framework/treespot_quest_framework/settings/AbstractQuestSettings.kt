package pl.norririo.framework.treespot_quest_framework.settings

import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

/**
 * Quest settings shared by every app.
 */
abstract class AbstractQuestSettings {

    companion object {

        /**
         * The name of the task's media file (the chest coin image) inside the QUEST folder; empty
         * when the task has none.
         */
        fun getTaskMediaFile(task: QuestTask): String = task.mediaFile.orEmpty()
    }
}
