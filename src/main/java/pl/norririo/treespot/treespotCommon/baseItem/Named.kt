package pl.norririo.treespot.treespotCommon.baseItem

interface Named {
    val name: String
}
