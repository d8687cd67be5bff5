package pl.norririo.library.view_utils_library.insets

/** System window insets in pixels. */
data class Insets(val left: Int, val top: Int, val right: Int, val bottom: Int)
