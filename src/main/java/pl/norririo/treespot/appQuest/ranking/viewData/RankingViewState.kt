/*
 * Immutable snapshot the ranking widget renders; RankingViewResult builds each new one by copying
 * the previous.
 */
package pl.norririo.treespot.appQuest.ranking.viewData

import pl.norririo.library.mvvm.architecture.error.RequestFailure

data class RankingViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val error: RequestFailure? = null,
    val ranking: List<UserRanking>? = null,
)
