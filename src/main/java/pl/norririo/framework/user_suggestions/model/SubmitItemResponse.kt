/*
 * Serializable answer to an item submission: a status string and an optional message whose error
 * list defaults to empty.
 */
package pl.norririo.framework.user_suggestions.model

import kotlinx.serialization.Serializable

/** Status "OK" or "ERROR". */
@Serializable
data class SubmitItemResponse(
    val status: String,
    val message: SubmitItemMessage? = null
)

@Serializable
data class SubmitItemMessage(
    val errors: List<String> = emptyList()
)
