package pl.norririo.treespot.treespotCommon.baseItem

/**
 * An item with contact details.
 */
interface Detailed {
    val email: EmailAddress
    val numbers: PhoneNumbers
    val www: Www
}
