/*
 * LiveData of a view's system-bar insets, updated each time insets are applied to the view.
 */
package pl.norririo.library.view_utils_library.insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData

class ViewInsetsProvider(private val view: View) : LiveData<Insets>() {

    init {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            value = Insets(bars.left, bars.top, bars.right, bars.bottom)
            windowInsets
        }
    }

    override fun onActive() {
        // Requesting insets when an observer becomes active makes a fresh value arrive even if
        // insets were applied earlier.
        ViewCompat.requestApplyInsets(view)
    }
}
