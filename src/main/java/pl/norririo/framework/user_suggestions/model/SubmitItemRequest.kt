/*
 * Serializable item submission: name and description, with optional coordinates that default to
 * null.
 */
package pl.norririo.framework.user_suggestions.model

import kotlinx.serialization.Serializable

@Serializable
data class SubmitItemRequest(
    val name: String,
    val description: String,
    val latitude: Double? = null,
    val longitude: Double? = null
)
