/*
 * Stores a parcelable creator of navigation destinations in a Bundle under one fixed key, and
 * reads it back from the Bundle.
 */
package pl.norririo.framework.core.destination

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.IdRes

data class Destination(@IdRes val id: Int, val bundle: Bundle? = null)

interface DestinationCreator : Parcelable {
    fun navigate(): List<Destination>
}

private const val DESTINATION_CREATOR_KEY = "DESTINATION_CREATOR_KEY"

fun Bundle.putDestinationCreator(destinationCreator: DestinationCreator): Bundle = apply {
    putParcelable(DESTINATION_CREATOR_KEY, destinationCreator)
}

/**
 * Returns null when the bundle holds nothing under the key.
 */
fun Bundle.getDestinationCreator(): DestinationCreator? {
    // the creator's class is in the app's class loader
    classLoader = DestinationCreator::class.java.classLoader
    return getParcelable(DESTINATION_CREATOR_KEY)
}
