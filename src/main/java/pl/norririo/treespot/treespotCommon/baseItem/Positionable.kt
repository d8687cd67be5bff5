package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.latLngAlt.LatLngAlt

interface Positionable {
    val position: LatLngAlt

    /** False when position is a placeholder. */
    val hasPosition: Boolean
}
