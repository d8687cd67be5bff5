/*
 * Wraps a single lambda into a TabLayout tab listener that reacts only to newly selected tabs.
 */
package pl.norririo.treespot.appGuideUi.extensions

import com.google.android.material.tabs.TabLayout

inline fun TabLayout.addOnSelectedListener(crossinline lambda: (TabLayout.Tab) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            lambda(tab)
        }

        // Reselecting the current tab or losing selection does nothing.
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

    })
}
