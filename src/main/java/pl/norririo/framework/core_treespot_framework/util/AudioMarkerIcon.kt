package pl.norririo.framework.core_treespot_framework.util

import androidx.annotation.DrawableRes

/**
 * The map marker of audio items.
 */
sealed class AudioMarkerIcon {
    data class Icon(@DrawableRes val res: Int) : AudioMarkerIcon()
}
