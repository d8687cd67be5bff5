package pl.norririo.treespot.treespotCommon.baseItem

data class EmailAddress(val value: String) {

    /** A local part, "@", and a domain with at least one dot, without spaces. */
    fun isValid(): Boolean = EMAIL.matches(value.trim())

    private companion object {
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
