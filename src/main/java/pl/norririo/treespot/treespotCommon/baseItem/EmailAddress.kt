package pl.norririo.treespot.treespotCommon.baseItem

data class EmailAddress(val value: String) {

    fun isValid(): Boolean = EMAIL.matches(value.trim())

    private companion object {
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
