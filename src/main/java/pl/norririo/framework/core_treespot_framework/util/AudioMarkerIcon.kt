package pl.norririo.framework.core_treespot_framework.util

import androidx.annotation.DrawableRes

sealed class AudioMarkerIcon {
    data class Icon(@DrawableRes val res: Int) : AudioMarkerIcon()
}
