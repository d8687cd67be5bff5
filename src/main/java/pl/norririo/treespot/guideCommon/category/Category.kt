/*
 * Category with an optional parent id; toString returns only the name.
 */
package pl.norririo.treespot.guideCommon.category

data class Category(
    val id: Long,
    val name: String,
    val parentId: Long? = null
) {
    override fun toString(): String = name
}
