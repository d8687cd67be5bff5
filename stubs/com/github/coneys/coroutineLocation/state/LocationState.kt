// Stand-in for coroutineLocation (com.github.coneys, not served): the result of a location request.
package com.github.coneys.coroutineLocation.state

import android.location.Location

sealed class LocationState {
    data class Success(val location: Location) : LocationState()
}
