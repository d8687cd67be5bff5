/*
 * Each result maps the previous UserProfileViewState to a new one through copy, setting isLoading,
 * isDataLoaded and isDataFailure so that exactly one of them is true. Only Loaded replaces
 * userProfileData, so Loading and Failure keep whatever profile the last state already held.
 */
package pl.norririo.treespot.appQuest.userProfile.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class UserProfileViewResult : ViewResult<UserProfileViewState> {
    object Loading : UserProfileViewResult() {
        override fun toViewState(lastState: UserProfileViewState): UserProfileViewState =
            lastState.copy(
                isLoading = true,
                isDataLoaded = false,
                isDataFailure = false
            )
    }

    object Failure : UserProfileViewResult() {
        override fun toViewState(lastState: UserProfileViewState): UserProfileViewState =
            lastState.copy(
                isLoading = false,
                isDataLoaded = false,
                isDataFailure = true
            )
    }

    /**
     * Carries the fetched profile, which toViewState writes into the state together with
     * isDataLoaded.
     */
    class Loaded(
        private val userProfileData: UserProfileData
    ) : UserProfileViewResult() {
        override fun toViewState(lastState: UserProfileViewState): UserProfileViewState =
            lastState.copy(
                isLoading = false,
                isDataLoaded = true,
                isDataFailure = false,
                userProfileData = userProfileData
            )

    }
}
