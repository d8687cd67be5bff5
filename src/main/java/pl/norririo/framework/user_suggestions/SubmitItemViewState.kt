/*
 * Immutable snapshot of item-submission UI state: loading, error flag, messages.
 */
package pl.norririo.framework.user_suggestions

data class SubmitItemViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val errors: List<String> = emptyList()
)
