/*
 * Loads a quest's detail and games on a background dispatcher and exposes the diploma screen's
 * state as LiveData. Every change enters as a QuestDiplomaViewResult posted to mutableResultData.
 * The init block hands that source, an empty starting state and mapResultToViewState to scanMap,
 * which feeds the state behind viewStateLiveData. start is the entry point: it posts Loading, then
 * either QuestResultLoaded or Failure, while onNameLoaded can post a name change at any time.
 */
package pl.norririo.treespot.appQuest.diploma.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewResult
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewState
import pl.norririo.treespot.questCommon.diploma.BaseQuestDiplomaViewModel
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class QuestDiplomaViewModel(
    private val questDetailRepository: QuestDetailRepository,
    private val questGameRepository: QuestGameRepository,
    questUserNamePreferences: QuestUserNamePreferences,
) :
    BaseQuestDiplomaViewModel(questUserNamePreferences) {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    /**
     * Private MediatorLiveData behind the read-only viewStateLiveData; in this class only the
     * scanMap call in init wires input into it.
     */
    private val mutableViewStateLiveData = MediatorLiveData<QuestDiplomaViewState>()
    val viewStateLiveData: LiveData<QuestDiplomaViewState> = mutableViewStateLiveData
    /**
     * Sole input channel: state changes are posted here as results and never written to the state
     * directly.
     */
    private val mutableResultData = MutableLiveData<QuestDiplomaViewResult>()

    init {
        mutableViewStateLiveData.scanMap(
            viewState = QuestDiplomaViewState(),
            resultData = mutableResultData,
            map = ::mapResultToViewState
        )
    }

    /**
     * Reducer passed to scanMap; each result type decides, through its own toViewState, how it
     * rewrites the previous state.
     */
    private fun mapResultToViewState(
        lastState: QuestDiplomaViewState,
        result: QuestDiplomaViewResult
    ):
            QuestDiplomaViewState = result.toViewState(lastState)

    /**
     * Uses postValue so it can be called from any thread; if quest data has not loaded yet,
     * NameLoaded leaves the state unchanged.
     */
    override fun onNameLoaded(name: String) {
        mutableResultData.postValue(QuestDiplomaViewResult.NameLoaded(name))
    }

    fun start(questId: QuestId?) {
        // The load runs inside blockScope.executeOnce under the fixed key startLoad, not by
        // calling load directly.
        blockScope.executeOnce(key = "startLoad") {
            load(questId)
        }
    }

    private fun load(questId: QuestId?) {
        // Runs on the IO dispatcher, so every update uses postValue; Loading is posted before any
        // repository call.
        launch(DispatcherProvider.IO) {
            mutableResultData.postValue(QuestDiplomaViewResult.Loading)
            try {
                // A null id or a missing quest detail makes !! throw, and, like any repository
                // error, ends as Failure instead of escaping the coroutine.
                val detail = questDetailRepository.findQuestDetail(questId!!)
                // questId is already smart-cast to non-null by the !! on the line above.
                val games = questGameRepository.getGames(questId)
                val result = FullQuestResult(
                    quest = detail!!,
                    games = games,
                    userName = loadUserName(),
                )
                // Reached only when both repository calls and loadUserName returned without
                // throwing.
                mutableResultData.postValue(QuestDiplomaViewResult.QuestResultLoaded(result))
            } catch (e: Throwable) {
                mutableResultData.postValue(QuestDiplomaViewResult.Failure)
            }
        }
    }
}
