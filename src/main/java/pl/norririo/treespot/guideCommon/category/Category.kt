package pl.norririo.treespot.guideCommon.category

/**
 * One row of the categories table. parentId is null for a top-level category.
 */
data class Category(
    val id: Long,
    val name: String,
    val parentId: Long? = null
) {
    override fun toString(): String = name
}
