package pl.norririo.framework.questUserAccount.network

import kotlinx.serialization.Serializable

@Serializable
internal data class SignUpRequest(val login: String, val password: String, val name: String)
