package pl.norririo.treespot.wspolne_dziedzictwo_gra.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.suspendSet
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.home.QuestIntroViewState
import pl.norririo.treespot.appQuest.ranking.widget.RankingWidgetModel
import pl.norririo.treespot.appQuest.user.widget.UserAccountWidgetModel
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class QuestHomeViewModel(
    private val questRepository: QuestRepository,
    userAccountWidgetModelFactory: (LifecycleOwner) -> UserAccountWidgetModel,
    rankingWidgetModelFactory: (LifecycleOwner) -> RankingWidgetModel
) : BaseCoroutineViewModel() {

    val userAccountWidgetModel: UserAccountWidgetModel = userAccountWidgetModelFactory(this)
    val rankingWidgetModel: RankingWidgetModel = rankingWidgetModelFactory(this)

    private val mutableViewStateLiveData = MutableLiveData<QuestIntroViewState>()
    val viewStateLiveData: LiveData<QuestIntroViewState> = mutableViewStateLiveData

    private val languageBlock = LanguageFunctionBlock(this, FunctionBlockScopeLogger())
    private val functionBlock = LoggingFunctionBlock()

    fun start() {
        languageBlock.executeOnce("loadQuests") { loadQuests() }
        functionBlock.executeOnce("observeQuestChanges") {
            questRepository.observeQuestChanges().observeSkipNull(this) { loadQuests() }
        }
    }

    private fun loadQuests() {
        launch(DispatcherProvider.IO) {
            val quests = questRepository.getQuests(QuestSqlBuilder().withAll().buildSql())
            mutableViewStateLiveData.suspendSet(QuestIntroViewState(quests))
        }
    }
}
