/*
 * Builds the user profile screen's state. load runs on the IO dispatcher and posts Loading. It
 * then combines the signed-in session, the server ranking and locally stored quest data into a
 * Loaded result, or posts Failure. The scanMap set up in init folds each posted result onto the
 * previous state, and the view observes only viewStateLiveData.
 */
package pl.norririo.treespot.appQuest.userProfile.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.UserQuestRanking
import pl.norririo.framework.questUserAccount.ranking.UserRankingQuestResponse
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.appQuest.user.LevelPointsCalculator
import pl.norririo.treespot.appQuest.userProfile.viewData.UserProfileData
import pl.norririo.treespot.appQuest.userProfile.viewData.UserProfileViewResult
import pl.norririo.treespot.appQuest.userProfile.viewData.UserProfileViewState
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import kotlin.time.Duration

/** Ranking data from the server; hints, passwords, time and tasks from this device's games. */
class UserProfileViewModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>,
    private val questLevelRepository: QuestLevelRepository,
    private val questRepository: QuestRepository,
    private val questDetailRepository: QuestDetailRepository,
    private val questGameRepository: QuestGameRepository
) : BaseCoroutineViewModel() {

    /**
     * A MediatorLiveData so that scanMap can attach resultData as its source; the view gets it
     * only through the read-only property below.
     */
    private val mutableViewStateLiveData = MediatorLiveData<UserProfileViewState>()
    val viewStateLiveData: LiveData<UserProfileViewState> = mutableViewStateLiveData
    /**
     * Holds results, not states, and is written only with postValue because load runs off the main
     * thread.
     */
    private val resultData = MutableLiveData<UserProfileViewResult>()

    init {
        // Starts from an all-default UserProfileViewState; each result becomes the next state with
        // the last one passed in, so toViewState decides which earlier fields survive.
        mutableViewStateLiveData.scanMap(UserProfileViewState(), resultData) { lastState, result ->
            result.toViewState(lastState)
        }
    }

    fun load() {
        launch(DispatcherProvider.IO) {
            resultData.postValue(UserProfileViewResult.Loading)
            // Any session other than OnSignedIn becomes null here and ends in Failure below.
            val session = userAccount.getUserSession() as? UserSession.OnSignedIn
            val response = userAccountNetworking.getUserRankingForQuests()
            // Loaded needs both a signed-in session and a Success response; anything else is a
            // bare Failure.
            val result = if (session != null && response is UserRankingQuestResponse.Success) {
                // An exception while reading local data or computing the level becomes Failure
                // instead of escaping the coroutine.
                try {
                    UserProfileViewResult.Loaded(profileData(session.userData.name, response.userQuestRanking))
                } catch (e: Exception) {
                    UserProfileViewResult.Failure
                }
            } else {
                UserProfileViewResult.Failure
            }
            resultData.postValue(result)
        }
    }

    fun signOut() {
        userAccount.signOut()
    }

    private fun profileData(userName: String, ranking: UserQuestRanking): UserProfileData {
        val quests = questRepository.getQuests(QuestSqlBuilder().withAll().buildSql())
        // There is one game_results row per task with a saved result, across all quests.
        // games.size is therefore the solved-task count: quests with 4, 0 and 2 saved results give
        // 6.
        val games = quests.flatMap { questGameRepository.getGames(it.id) }
        // Keeps only quests that have a detail whose progress is Finished; missing details and
        // other states are dropped.
        val finished = quests.mapNotNull {
            questDetailRepository.findQuestDetail(it.id)?.progress as? QuestProgress.Finished
        }
        return UserProfileData(
            userName = userName,
            userLevel = LevelPointsCalculator(questLevelRepository.getLevels())
                .calculate(ranking.finishedGames),
            totalScore = ranking.score,
            helpUsed = games.sumOf { it.helpUsedCount },
            filledPassword = finished.count { QuestPasswordManager.isPasswordFilled(it.password) },
            totalGameTime = finished.fold(Duration.ZERO) { total, progress -> total + progress.gameTime },
            finishedGames = ranking.finishedGames,
            solvedTasks = games.size,
            positionInRanking = ranking.position
        )
    }
}
