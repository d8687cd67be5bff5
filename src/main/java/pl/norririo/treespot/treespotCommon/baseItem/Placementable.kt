package pl.norririo.treespot.treespotCommon.baseItem

interface Placementable : Positionable {
    val address: String
    val postalCode: String
    val cityName: String
}
