package pl.norririo.framework.user_suggestions.model

import kotlinx.serialization.Serializable

/**
 * The server's answer: status "OK", or "ERROR" with the reasons in [message].
 */
@Serializable
data class SubmitItemResponse(
    val status: String,
    val message: SubmitItemMessage? = null
)

@Serializable
data class SubmitItemMessage(
    val errors: List<String> = emptyList()
)
