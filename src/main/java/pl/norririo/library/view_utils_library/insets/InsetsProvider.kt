package pl.norririo.library.view_utils_library.insets

import androidx.lifecycle.LiveData

/** Implemented by hosts (activities) that hand their window insets to their fragments. */
interface InsetsProvider {
    val insetsLiveData: LiveData<Insets>
}
