package pl.norririo.framework.questUserAccount.ranking

import kotlinx.serialization.Serializable

/**
 * One row of the server's ranking; isUser marks the signed-in user's own row.
 */
@Serializable
data class RankingEntry(
    val position: Int,
    val login: String,
    val score: Int,
    val isUser: Boolean = false
)
