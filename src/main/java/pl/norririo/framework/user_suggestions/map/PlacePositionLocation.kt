package pl.norririo.framework.user_suggestions.map

import com.google.android.gms.maps.model.LatLng

class PlacePositionLocation {
    var position: LatLng? = null
}
