package pl.norririo.framework.questUserAccount.ranking

/**
 * Failure: no answer (no connection, no session); ServerError: the server answered with [code].
 */
sealed class UserRankingQuestResponse {
    data class Success(val userQuestRanking: UserQuestRanking) : UserRankingQuestResponse()

    object Failure : UserRankingQuestResponse()

    data class ServerError(val code: Int) : UserRankingQuestResponse()
}
