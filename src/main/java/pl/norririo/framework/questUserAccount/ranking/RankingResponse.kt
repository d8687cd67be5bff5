/*
 * Models the overall ranking result. Entries decode from JSON, isUser is false when its key is
 * absent, and Success keeps the entries in the order received.
 */
package pl.norririo.framework.questUserAccount.ranking

import kotlinx.serialization.Serializable

@Serializable
data class RankingEntry(
    val position: Int,
    val login: String,
    val score: Int,
    val isUser: Boolean = false
)

/** Failure: no answer; ServerError: an error status. */
sealed class RankingResponse {
    data class Success(val ranking: List<RankingEntry>) : RankingResponse()

    object Failure : RankingResponse()

    data class ServerError(val code: Int) : RankingResponse()
}
