/*
 * Callbacks for the sign-in and sign-up actions of a user account view.
 */
package pl.norririo.treespot.appQuest.user.widget

interface UserAccountActionListener {
    fun onSignInClicked()
    fun onSignUpClicked()
}
