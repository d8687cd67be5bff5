package pl.norririo.treespot.treespotCommon.baseItem

interface Detailed {
    val email: EmailAddress
    val numbers: PhoneNumbers
    val www: Www
}
