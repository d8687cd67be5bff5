package pl.norririo.treespot.treespotCommon.baseItem

/**
 * Anything with a name that a name filter can match.
 */
interface Named {
    val name: String
}
