package pl.norririo.framework.questUserAccount.ranking

import kotlinx.serialization.Serializable

@Serializable
data class UserQuestRanking(
    val finishedGames: Int,
    val score: Int,
    val position: Int? = null
)

/** Failure: no answer or no session; ServerError: an error status. */
sealed class UserRankingQuestResponse {
    data class Success(val userQuestRanking: UserQuestRanking) : UserRankingQuestResponse()

    object Failure : UserRankingQuestResponse()

    data class ServerError(val code: Int) : UserRankingQuestResponse()
}
