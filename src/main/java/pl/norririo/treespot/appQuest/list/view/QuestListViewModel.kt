/*
 * Loads quests from the repository with a built SQL query, turns each load or filter step into a
 * QuestListViewResult, and folds those results into the view state the screen observes. loadAll
 * and loadStarted each start a load on the IO dispatcher and register a repository change observer
 * that reruns the same query. Every load posts Loading, then Loaded or Failure, and the loaded
 * list is kept in fullList so onQuery can filter it locally without another database call.
 */
package pl.norririo.treespot.appQuest.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewResult
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.treespotCommon.filter.NameQueryFilter
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class QuestListViewModel(private val questRepository: QuestRepository) : BaseCoroutineViewModel() {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())
    /**
     * Fed by scanMap from mutableResultData; outside code reads it only through viewStateLiveData.
     */
    private val mutableViewStateLiveData: MediatorLiveData<QuestListViewState> = MediatorLiveData()
    private val mutableResultData = MutableLiveData<QuestListViewResult>()
    val viewStateLiveData: LiveData<QuestListViewState> = mutableViewStateLiveData


    /**
     * Holds the last list a load returned, so queries made before the first load finishes filter
     * an empty list.
     */
    private var fullList: List<Quest> = emptyList()


    init {
        mutableViewStateLiveData.scanMap(
            QuestListViewState(),
            mutableResultData,
            ::mapResultToViewState
        )
    }

    /**
     * Each result builds the next state from the previous one, starting from a default
     * QuestListViewState.
     */
    private fun mapResultToViewState(
        lastState: QuestListViewState,
        result: QuestListViewResult
    ) =
        result.toViewState(lastState)

    fun loadAll() {
        blockScope.executeOnce("loadAllQuests") {
            val sql = QuestSqlBuilder().withAll().buildSql()
            // The same sql value is captured by the observer below, so every reload repeats the
            // query chosen here.
            launch(DispatcherProvider.IO) { loadData(sql) }


            // Reload the list whenever quests change
            questRepository.observeQuestChanges().observeSkipNull(this) {
                launch(DispatcherProvider.IO) { loadData(sql) }

            }
        }
    }

    fun loadStarted() {
        blockScope.executeOnce("loadStartedQuests") {
            val sql = QuestSqlBuilder().withAll().filterByStartedQuests().buildSql()
            launch(DispatcherProvider.IO) { loadData(sql) }

            // Reload the list whenever quests change
            questRepository.observeQuestChanges().observeSkipNull(this) {
                launch(DispatcherProvider.IO) { loadData(sql) }

            }
        }
    }


    /**
     * postValue is used because this runs on the IO dispatcher; any Throwable from getQuests
     * becomes Failure and leaves fullList at its previous value.
     */
    private suspend fun loadData(sql: RawSql) {
        mutableResultData.postValue(QuestListViewResult.Loading)
        try {
            fullList = questRepository.getQuests(sql)
            mutableResultData.postValue(QuestListViewResult.Loaded(fullList))
        } catch (t: Throwable) {
            mutableResultData.postValue(QuestListViewResult.Failure)
        }
    }


    /**
     * Posts Loaded directly with no Loading step, and fullList is not replaced, so each query
     * filters the whole loaded list rather than the previous result.
     */
    fun onQuery(query: String) {

        val filtered = NameQueryFilter(query).filter(fullList)
        mutableResultData.postValue(QuestListViewResult.Loaded(filtered))
    }
}
