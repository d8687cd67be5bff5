/*
 * Maps each outcome of loading the user account to a new UserAccountViewState. It copies the
 * previous state and overwrites the signed-in flag, the three display flags and the level. Each of
 * the four results sets exactly one of showLoading, showError and showSuccess to true, and the
 * widget's renderer branches on those flags. Any other fields of the state carry over from
 * lastState unchanged.
 */
package pl.norririo.treespot.appQuest.user.widget

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.appQuest.user.UserLevel

sealed class UserAccountViewResult : ViewResult<UserAccountViewState> {

    object Loading : UserAccountViewResult() {
        override fun toViewState(lastState: UserAccountViewState): UserAccountViewState {
            return lastState.copy(
                isSignedIn = false,
                showLoading = true,
                showSuccess = false,
                showError = false,
                userLevel = null
            )
        }
    }

    object Error : UserAccountViewResult() {
        override fun toViewState(lastState: UserAccountViewState): UserAccountViewState {
            return lastState.copy(
                isSignedIn = false,
                showLoading = false,
                showSuccess = false,
                showError = true,
                userLevel = null
            )
        }
    }

    /**
     * Being signed out counts as a success with isSignedIn false, so the widget shows the sign-in
     * layout rather than the error text.
     */
    object NotSignedIn : UserAccountViewResult() {
        override fun toViewState(lastState: UserAccountViewState): UserAccountViewState {
            return lastState.copy(
                isSignedIn = false,
                showLoading = false,
                showSuccess = true,
                showError = false,
                userLevel = null
            )
        }
    }

    class SignedIn(val userLevel: UserLevel) : UserAccountViewResult() {
        override fun toViewState(lastState: UserAccountViewState): UserAccountViewState {
            return lastState.copy(
                isSignedIn = true,
                showLoading = false,
                showSuccess = true,
                showError = false,
                userLevel = userLevel
            )
        }
    }

}
