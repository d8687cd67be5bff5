package pl.norririo.treespot.treespotCommon.baseItem

data class Www(val value: String) {

    fun isValid(): Boolean = WWW.matches(value.trim())

    private companion object {
        val WWW = Regex("(https?://)?[\\w-]+(\\.[\\w-]+)+(/\\S*)?", RegexOption.IGNORE_CASE)
    }
}
