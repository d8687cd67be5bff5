package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.latLngAlt.LatLngAlt

interface Positionable {
    val position: LatLngAlt

    /** False when the item has no real position (position then holds a placeholder). */
    val hasPosition: Boolean
}
