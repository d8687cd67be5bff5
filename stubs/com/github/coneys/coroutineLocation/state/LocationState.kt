// Stand-in for coroutineLocation (com.github.coneys, not served): the result of a location request.
package com.github.coneys.coroutineLocation.state

import android.location.Location

sealed class LocationState {
    /** The device gave a location. */
    data class Success(val location: Location) : LocationState()

    /** No location: no permission, provider off, or the request failed. */
    object Failure : LocationState()
}
