package pl.norririo.treespot.treespotCommon.filter

import pl.norririo.treespot.treespotCommon.baseItem.Named

class NameQueryFilter(private val query: String) {

    fun <T : Named> filter(list: List<T>): List<T> {
        val trimmed = query.trim()
        if (trimmed.isEmpty()) return list
        return list.filter { it.name.contains(trimmed, ignoreCase = true) }
    }
}
