/*
 * Builds the rows of an info pager for a place. Anything with a position or an address gets
 * navigation and map rows, and detailed items get email, phone and website rows. Each row's
 * subtitle and enabled flag come from the item's data. Its click calls the matching callback
 * property, which the owner sets, and an unset callback makes the click do nothing.
 */
package pl.norririo.treespot.appGuideUi.info

import android.content.Context
import com.github.coneys.coroutineLocation.state.LocationState
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.info_pager_library.InfoItem
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.appGuideUi.R
import pl.norririo.treespot.treespotCommon.baseItem.Detailed
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Placementable
import pl.norririo.treespot.treespotCommon.baseItem.Positionable
import pl.norririo.treespot.treespotCommon.baseItem.Www

class ItemDetailInfo(val context: Context) {

    /**
     * Receives the user's position first and then the item's position.
     */
    var onNavigateInfoClick: ((LatLngAlt, LatLngAlt) -> Unit)? = null
    var onMapInfoClick: (() -> Unit)? = null
    var onEmailInfoClick: ((EmailAddress) -> Unit)? = null
    var onWwwInfoClick: ((Www) -> Unit)? = null
    var onPhoneInfoClick: ((PhoneNumbers) -> Unit)? = null


    fun getPlacementableItems(item: Placementable, locationState: LocationState): List<InfoItem> = listOf(
        getNavigationInfoItem(item, locationState),
        getMapInfoItem(item)
    )

    fun getDetailedItems(item: Detailed): List<InfoItem> = listOf(
        getEmailInfoItem(item.email),
        getPhoneInfoItem(item.numbers),
        getWwwInfoItem(item.www)
    )


    private fun getNavigationInfoItem(
        item: Positionable,
        locationState: LocationState
    ): InfoItem {
        // The user position is known only when the location state is a success, and any other
        // state leaves it null.
        val userPosition = (locationState as? LocationState.Success)?.location
            ?.toLatLngAlt()
        val destination = item.position
        // The distance text and the enabled flag both need a user position and an item position.
        // Without either, the subtitle is empty and the row is disabled.
        return InfoItem(
            iconRes = R.drawable.ic_directions,
            title = context.getString(R.string.navigate),
            subtitle = if (userPosition != null && item.hasPosition) context.getString(
                R.string.distance_from_you, userPosition.distanceToPoint(destination).toStringKmMetres()
            ) else "",
            enabled = userPosition != null && item.hasPosition,
            onClick = { onNavigateInfoClick?.invoke(userPosition!!, destination) }

        )
    }

    private fun getMapInfoItem(item: Placementable): InfoItem {
        // The map row is enabled when there is a street address or a position, even if the other
        // is missing.
        val locationAvailable = item.address.isNotEmpty() || item.hasPosition
        // With an address, the subtitle joins it with the postal code and city, so A, P and C give
        // "A, P C". Without an address it shows the generic location on map text.
        val address = item.run {
            (if (address.isNotEmpty()) "${address}, $postalCode $cityName"
            else context.getString(R.string.location_on_map))
                .trim()
        }
        return InfoItem(
            iconRes = R.drawable.ic_map,
            title = context.getString(R.string.map),
            subtitle = address,
            enabled = locationAvailable,
            onClick = { onMapInfoClick?.invoke() }

        )
    }


    /**
     * Email and website rows are enabled by their own validity checks and use the raw value as the
     * subtitle.
     */
    private fun getEmailInfoItem(email: EmailAddress): InfoItem {
        return InfoItem(
            iconRes = R.drawable.ic_info_email,
            title = context.getString(R.string.write),
            subtitle = email.value,
            enabled = email.isValid(),
            onClick = { onEmailInfoClick?.invoke(email) }

        )
    }

    private fun getWwwInfoItem(www: Www): InfoItem {
        return InfoItem(
            iconRes = R.drawable.ic_info_www,
            title = context.getString(R.string.visit),
            subtitle = www.value,
            enabled = www.isValid(),
            onClick = { onWwwInfoClick?.invoke(www) }

        )
    }

    /**
     * The phone row is enabled when the number list is not empty, and its subtitle is the
     * pretty-printed form of the numbers.
     */
    private fun getPhoneInfoItem(numbers: PhoneNumbers): InfoItem {
        return InfoItem(
            iconRes = R.drawable.ic_info_phone,
            title = context.getString(R.string.call),
            subtitle = numbers.toPrettyString(),
            enabled = numbers.isNotEmpty(),
            onClick = { onPhoneInfoClick?.invoke(numbers) }
        )
    }

}
