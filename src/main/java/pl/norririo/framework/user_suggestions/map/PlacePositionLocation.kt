package pl.norririo.framework.user_suggestions.map

import com.google.android.gms.maps.model.LatLng

/**
 * The position picked on the map for the suggested place, shared (one instance through Koin) by
 * the screens that pick it and the one that sends it.
 */
class PlacePositionLocation {
    var position: LatLng? = null
}
