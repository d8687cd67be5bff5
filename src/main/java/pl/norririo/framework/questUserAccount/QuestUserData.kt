package pl.norririo.framework.questUserAccount

import kotlinx.serialization.Serializable

@Serializable
data class QuestUserData(
    val id: Long,
    val login: String,
    val name: String
)
