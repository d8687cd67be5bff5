/*
 * Setters for a Material bottom sheet's state that hide it, collapse it, or reveal it only when it
 * is hidden.
 */
package pl.norririo.treespot.appGuideUi.extensions

import com.google.android.material.bottomsheet.BottomSheetBehavior

fun BottomSheetBehavior<*>.showIfHidden() {
    // An expanded or collapsed sheet is left as it is.
    if (state == BottomSheetBehavior.STATE_HIDDEN) state = BottomSheetBehavior.STATE_COLLAPSED
}

fun BottomSheetBehavior<*>.hideSheet() {
    state = BottomSheetBehavior.STATE_HIDDEN
}
fun BottomSheetBehavior<*>.collapseSheet() {
    state = BottomSheetBehavior.STATE_COLLAPSED
}
