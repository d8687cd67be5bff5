/*
 * User profile data that is serialized with kotlinx.serialization and returned inside sign-in
 * responses.
 */
package pl.norririo.framework.questUserAccount

import kotlinx.serialization.Serializable

@Serializable
data class QuestUserData(val name: String)
