package pl.norririo.framework.questUserAccount.network

import kotlinx.serialization.Serializable

@Serializable
internal data class SignInRequest(val login: String, val password: String)
