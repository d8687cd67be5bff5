/*
 * Insets in pixels for each side, and a contract that exposes them as LiveData.
 */
package pl.norririo.library.view_utils_library.insets

import androidx.lifecycle.LiveData

data class Insets(val left: Int, val top: Int, val right: Int, val bottom: Int)

interface InsetsProvider {
    val insetsLiveData: LiveData<Insets>
}
