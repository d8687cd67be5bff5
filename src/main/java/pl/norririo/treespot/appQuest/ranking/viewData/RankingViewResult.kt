/*
 * Turns each outcome of a ranking request into the next RankingViewState: each result receives the
 * previous state and returns a copy with only the fields it owns changed. Loading clears both the
 * list and the error, Error drops the list and stores the failure, and Loaded fills the list and
 * turns on success.
 */
package pl.norririo.treespot.appQuest.ranking.viewData

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class RankingViewResult : ViewResult<RankingViewState> {

    class Loaded(private val ranking: List<UserRanking>): RankingViewResult() {
        override fun toViewState(lastState: RankingViewState): RankingViewState {
            // The previous error is kept as it was
            return lastState.copy(
                isLoading = false,
                showError = false,
                showSuccess = true,
                ranking = ranking,
            )
        }
    }

    /**
     * Sets ranking to null so a list from an earlier Loaded never shows beside the error.
     */
    class Error(private val failure: RequestFailure) : RankingViewResult() {
        override fun toViewState(lastState: RankingViewState): RankingViewState {
            return lastState.copy(
                isLoading = false,
                showError = true,
                showSuccess = false,
                ranking = null,
                error = failure,
            )
        }
    }

    object Loading : RankingViewResult() {
        override fun toViewState(lastState: RankingViewState): RankingViewState {
            return lastState.copy(
                isLoading = true,
                showError = false,
                showSuccess = false,
                error = null,
                ranking = null,
            )
        }
    }
}
