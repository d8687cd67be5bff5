/*
 * Turns ranking requests into screen state. Each result is set on resultData, and scanMap folds it
 * into the previous state to give viewStateData. start subscribes to the user session once. Each
 * load runs on the IO dispatcher and sets Loading, then a Loaded list, a network error or a server
 * error with its code.
 */
package pl.norririo.treespot.appQuest.ranking.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.liveData.suspendSet
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewResult
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewState
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

/** Loads the ranking again on every session change, as the user's row is marked. */
class RankingWidgetModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>,
    private val lifecycleOwner: LifecycleOwner
) : BaseWidgetModel(lifecycleOwner) {

    /**
     * Keys executeOnce, so repeated start calls add no second session observer.
     */
    private val functionBlock = LoggingFunctionBlock()
    private val mutableViewStateData = MediatorLiveData<RankingViewState>()
    val viewStateData: LiveData<RankingViewState> = mutableViewStateData
    private val resultData = MutableLiveData<RankingViewResult>()

    init {
        // Starts from an empty RankingViewState, and each result maps the last state to the next.
        mutableViewStateData.scanMap(RankingViewState(), resultData) { lastState, result ->
            result.toViewState(lastState)
        }
    }

    fun start() {
        functionBlock.executeOnce("loadRanking") {
            userAccount.observeUserSession(lifecycleOwner) { loadRanking() }
        }
    }

    private fun loadRanking() {
        launch(DispatcherProvider.IO) {
            resultData.suspendSet(RankingViewResult.Loading)
            // The when is an expression without else, so it must cover every response kind; a new
            // kind fails the build here.
            val result = when (val response = userAccountNetworking.getRanking()) {
                is RankingResponse.Success -> RankingViewResult.Loaded(response.ranking.map {
                    // position becomes the row number no, and isUser is passed through.
                    UserRanking(login = it.login, score = it.score, no = it.position, isUser = it.isUser)
                })
                // Failure carries no code, so it maps to NetworkFailure, while ServerError keeps
                // its code.
                RankingResponse.Failure -> RankingViewResult.Error(RequestFailure.NetworkFailure)
                is RankingResponse.ServerError ->
                    RankingViewResult.Error(RequestFailure.ServerFailure(response.code))
            }
            resultData.suspendSet(result)
        }
    }
}
