package pl.norririo.treespot.treespotCommon.baseItem

data class PhoneNumbers(val numbers: List<String>) {

    fun isNotEmpty(): Boolean = numbers.any { it.isNotBlank() }

    /** ["123456789"] gives "123 456 789". */
    fun toPrettyString(): String = numbers.filter { it.isNotBlank() }
        .joinToString(", ") { number ->
            val trimmed = number.trim()
            if (trimmed.all { it.isDigit() }) trimmed.chunked(3).joinToString(" ") else trimmed
        }
}
