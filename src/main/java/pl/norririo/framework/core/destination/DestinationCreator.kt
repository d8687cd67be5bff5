package pl.norririo.framework.core.destination

import android.os.Bundle
import android.os.Parcelable

/**
 * Builds the list of destinations to open, in order; travels in an activity's extras.
 */
interface DestinationCreator : Parcelable {
    fun navigate(): List<Destination>
}

private const val DESTINATION_CREATOR_KEY = "DESTINATION_CREATOR_KEY"

fun Bundle.putDestinationCreator(destinationCreator: DestinationCreator): Bundle = apply {
    putParcelable(DESTINATION_CREATOR_KEY, destinationCreator)
}

fun Bundle.getDestinationCreator(): DestinationCreator? {
    // The creator's class lives in the app, so unparcelling needs the app's class loader.
    classLoader = DestinationCreator::class.java.classLoader
    return getParcelable(DESTINATION_CREATOR_KEY)
}
