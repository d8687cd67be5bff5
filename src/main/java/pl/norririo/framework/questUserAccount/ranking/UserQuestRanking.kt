package pl.norririo.framework.questUserAccount.ranking

import kotlinx.serialization.Serializable

/**
 * The signed-in user's standing: finished games, total score and place in the ranking (null when
 * the user has none).
 */
@Serializable
data class UserQuestRanking(
    val finishedGames: Int,
    val score: Int,
    val position: Int? = null
)
