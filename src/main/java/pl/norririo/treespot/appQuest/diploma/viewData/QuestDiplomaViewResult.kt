/*
 * Defines the events that change the diploma screen's state; each subtype maps the previous state
 * to a new one through toViewState. Loading and Failure only flip the loading and error flags,
 * QuestResultLoaded builds QuestData, and NameLoaded edits the user name inside existing data.
 */
package pl.norririo.treespot.appQuest.diploma.viewData

import kotlin.time.Duration.Companion.seconds
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.appQuest.diploma.view.FullQuestResult
import pl.norririo.treespot.questCommon.quest.QuestProgress

sealed class QuestDiplomaViewResult :
    ViewResult<QuestDiplomaViewState> {

    object Loading : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {
            // copy keeps any QuestData already present, so a reload leaves the old figures in
            // place while loading.
            return lastState.copy(isLoading = true, error = false)
        }
    }

    object Failure : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {
            return lastState.copy(isLoading = false, error = true)
        }
    }

    class QuestResultLoaded(private val fullQuestResult: FullQuestResult) :
        QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {

            // Point totals come from the detail's own games, e.g. maxScore 10 and 20 give 30,
            // while hints come from the separately loaded game list.
            val maxScore = fullQuestResult.quest.games.sumOf { it.maxScore }
            val userScore = fullQuestResult.quest.games.sumOf { it.userScore }
            val usedHelps = fullQuestResult.games.sumOf { it.helpUsedCount }
            // Only a finished quest has a recorded game time
            val duration = (fullQuestResult.quest.progress as? QuestProgress.Finished)?.gameTime ?: 0.seconds

            return lastState.copy(
                isLoading = false,
                error = false,
                questData = QuestData(
                    questTitle = fullQuestResult.quest.name,
                    userName = fullQuestResult.userName,
                    questUserPoints = userScore,
                    questTotalPoints = maxScore,
                    questDetail = fullQuestResult.quest,
                    totalGameTime = duration,
                    usedHints = usedHelps
                )
            )
        }
    }

    class NameLoaded(private val name: String) : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {
            // If questData is still null, the safe call yields null, so a name arriving before the
            // quest loads is dropped.
            return lastState.copy(questData = lastState.questData?.copy(userName = name))
        }
    }
}
