package pl.norririo.treespot.appQuest.userProfile.viewData

/**
 * Profile screen state whose show getters are read-only mirrors of isLoading, isDataFailure and
 * isDataLoaded.
 */
data class UserProfileViewState(
    val isLoading: Boolean = false,
    val isDataLoaded: Boolean = false,
    val isDataFailure: Boolean = false,
    val userProfileData: UserProfileData? = null
) {
    val showLoading: Boolean get() = isLoading
    val showError: Boolean get() = isDataFailure
    val showSuccess: Boolean get() = isDataLoaded
}
