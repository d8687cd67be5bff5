/*
 * State for a user account view: four flags, all false by default, and an optional level, null by
 * default.
 */
package pl.norririo.treespot.appQuest.user.widget

import pl.norririo.treespot.appQuest.user.UserLevel

data class UserAccountViewState(
    val isSignedIn: Boolean = false,
    val showLoading: Boolean = false,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val userLevel: UserLevel? = null
)
