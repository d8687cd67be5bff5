/*
 * Keeps a widget's view state for the user's quest account in step with the user session. Each
 * step of a load pushes a UserAccountViewResult into resultData, and the scanMap set up in init
 * folds it into the previous UserAccountViewState through toViewState. Calling start registers a
 * session observer whose callback runs loadUserAccount. That method works on the IO dispatcher: it
 * reads the session, fetches the quest ranking for signed-in users and turns the finished-games
 * count into a level.
 */
package pl.norririo.treespot.appQuest.user.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.UserRankingQuestResponse
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.liveData.suspendSet
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.appQuest.user.LevelPointsCalculator
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

class UserAccountWidgetModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>,
    private val levelRepository: QuestLevelRepository,
    private val lifecycleOwner: LifecycleOwner
) : BaseWidgetModel(lifecycleOwner) {

    private val functionBlock = LoggingFunctionBlock()
    /**
     * A MediatorLiveData, so that scanMap can attach resultData as its source, while callers see
     * only the read-only viewStateData.
     */
    private val mutableViewStateData = MediatorLiveData<UserAccountViewState>()
    val viewStateData: LiveData<UserAccountViewState> = mutableViewStateData
    private val resultData: MutableLiveData<UserAccountViewResult> = MutableLiveData()

    init {
        // Folding starts from a default UserAccountViewState, and each result is merged with the
        // last state rather than replacing it.
        mutableViewStateData.scanMap(
            UserAccountViewState(),
            resultData,
            ::mapResultToState
        )
    }

    private fun mapResultToState(lastState: UserAccountViewState, result: UserAccountViewResult): UserAccountViewState {
        return result.toViewState(lastState)
    }

    /**
     * Within this class, only the observer registered here calls loadUserAccount, so no state
     * loads until start runs.
     */
    fun start() {
        // Reload the account every time the user session changes
        functionBlock.executeOnce("loadUserAccount") {
            userAccount.observeUserSession(lifecycleOwner) { loadUserAccount() }
        }
    }

    /**
     * No result is set here, so any change to the view state has to come through the session
     * observer.
     */
    fun signOut() {
        userAccount.signOut()
    }

    internal fun loadUserAccount() {
        launch(DispatcherProvider.IO) {
            // Loading is emitted before the session read and the network call, so the view can
            // show progress while they run.
            resultData.suspendSet(UserAccountViewResult.Loading)

            val userSession = userAccount.getUserSession()

            when (userSession) {
                is UserSession.OnSignedIn -> {
                    when (val response = userAccountNetworking.getUserRankingForQuests()) {
                        is UserRankingQuestResponse.Success ->
                            mapResponseToViewResult(response.userQuestRanking.finishedGames)

                        // Failure and ServerError both become the same Error result, so the view
                        // state cannot tell them apart.
                        UserRankingQuestResponse.Failure -> resultData.suspendSet(UserAccountViewResult.Error)

                        is UserRankingQuestResponse.ServerError -> resultData.suspendSet(UserAccountViewResult.Error)
                    }
                }
                is UserSession.OnSignedOut -> resultData.suspendSet(UserAccountViewResult.NotSignedIn)
            }
        }
    }

    /**
     * The level depends only on the finished-games count and the levels from the repository, which
     * are read again on every load.
     */
    private suspend fun mapResponseToViewResult(finishedGamesCount: Int) {
        val levels = levelRepository.getLevels()
        val levelPointsCalculator = LevelPointsCalculator(levels)

        val level = levelPointsCalculator.calculate(finishedGamesCount)

        resultData.suspendSet(UserAccountViewResult.SignedIn(level))
    }
}
