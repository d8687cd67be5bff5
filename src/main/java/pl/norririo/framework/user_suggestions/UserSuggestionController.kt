/*
 * Submits an item with an optional photo on the IO dispatcher and reports progress through
 * LiveData: a loading state first, then a default state on success or an error state. A thrown
 * failure yields an error state with no messages.
 */
package pl.norririo.framework.user_suggestions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.user_suggestions.model.SubmitItemRequest
import pl.norririo.framework.user_suggestions.networking.SubmitItemNetwork

class UserSuggestionController(
    private val coroutineScope: CoroutineScope,
    private val submitItemNetwork: SubmitItemNetwork
) {
    /**
     * Only this class posts states, and observers get the read-only view below.
     */
    private val mutableSubmitItemLiveData = MutableLiveData<SubmitItemViewState>()
    val submitItemLiveData: LiveData<SubmitItemViewState> = mutableSubmitItemLiveData

    fun sendItem(request: SubmitItemRequest, photoFile: File?) {
        coroutineScope.launch(DispatcherProvider.IO) {
            // postValue is used instead of setValue because this coroutine runs off the main
            // thread.
            mutableSubmitItemLiveData.postValue(SubmitItemViewState(isLoading = true))
            var state: SubmitItemViewState
            try {
                val response = submitItemNetwork.send(request, photoFile)
                state = if (response.status == "OK") {
                    SubmitItemViewState()
                } else {
                    // Any status other than OK is an error, carrying the server's errors, or none
                    // when message or its errors are null.
                    SubmitItemViewState(isLoading = false, showError = true, errors = response.message?.errors ?: emptyList())
                }
            } catch (throwable: Throwable) {
                state = SubmitItemViewState(isLoading = false, showError = true, emptyList())
            }
            mutableSubmitItemLiveData.postValue(state)
        }
    }
}
