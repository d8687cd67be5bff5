package pl.norririo.framework.questUserAccount.network

import kotlinx.serialization.Serializable
import pl.norririo.framework.questUserAccount.QuestUserData

@Serializable
internal data class SignInResponse(val token: String, val user: QuestUserData)
