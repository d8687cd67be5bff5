package pl.norririo.framework.questUserAccount

import kotlinx.serialization.Serializable

/**
 * The signed-in user as the game's server describes them; kept in the session.
 */
@Serializable
data class QuestUserData(
    val id: Long,
    val login: String,
    val name: String
)
