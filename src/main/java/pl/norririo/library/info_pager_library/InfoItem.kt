package pl.norririo.library.info_pager_library

import androidx.annotation.DrawableRes

/** One entry of an info list: icon, title, subtitle; [onClick] runs when it is [enabled] and tapped. */
data class InfoItem(
    @DrawableRes val iconRes: Int,
    val title: String,
    val subtitle: String,
    val enabled: Boolean,
    val onClick: () -> Unit
)
