package pl.norririo.framework.user_suggestions.model

import kotlinx.serialization.Serializable

/**
 * A place the user suggests; the server requires [name] and [description]. The position is the
 * one picked on the map, if any.
 */
@Serializable
data class SubmitItemRequest(
    val name: String,
    val description: String,
    val latitude: Double? = null,
    val longitude: Double? = null
)
