package pl.norririo.treespot.treespotCommon.baseItem

/**
 * An item with a postal address; empty strings mean "not known".
 */
interface Placementable : Positionable {
    val address: String
    val postalCode: String
    val cityName: String
}
