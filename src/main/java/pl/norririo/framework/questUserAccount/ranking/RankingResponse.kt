package pl.norririo.framework.questUserAccount.ranking

/**
 * Failure: no answer (no connection); ServerError: the server answered with [code].
 */
sealed class RankingResponse {
    data class Success(val ranking: List<RankingEntry>) : RankingResponse()

    object Failure : RankingResponse()

    data class ServerError(val code: Int) : RankingResponse()
}
