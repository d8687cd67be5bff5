/*
 * A geographic point with an optional altitude. distanceToPoint gives the great-circle distance by
 * the haversine formula on a sphere of radius 6,371 km and ignores altitude.
 */
package pl.norririo.library.latLngAlt

import pl.norririo.library.units.distance.Distance
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

data class LatLngAlt(val latitude: Double, val longitude: Double, val altitude: Double = 0.0) {

    fun distanceToPoint(other: LatLngAlt): Distance {
        val lat1 = Math.toRadians(latitude)
        val lat2 = Math.toRadians(other.latitude)
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(other.longitude - longitude)
        val a = sin(dLat / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLng / 2).pow(2)
        // Clamping a to 0..1 keeps sqrt and asin defined when rounding pushes a just past 1 for
        // nearly antipodal points.
        return Distance(2 * EARTH_RADIUS_METRES * asin(sqrt(a.coerceIn(0.0, 1.0))))
    }

    private companion object {
        const val EARTH_RADIUS_METRES = 6_371_000.0
    }
}
