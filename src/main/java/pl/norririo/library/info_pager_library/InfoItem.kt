/*
 * Data for one info entry: icon, title, subtitle, enabled flag and click action.
 */
package pl.norririo.library.info_pager_library

import androidx.annotation.DrawableRes

data class InfoItem(
    @DrawableRes val iconRes: Int,
    val title: String,
    val subtitle: String,
    val enabled: Boolean,
    val onClick: () -> Unit
)
