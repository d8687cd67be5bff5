/*
 * A category tree with a mutable selection flag on each node. selectedCategories lists the
 * selected nodes parent first, depth first.
 */
package pl.norririo.treespot.appCategories

import pl.norririo.treespot.guideCommon.category.Category

class CategoryHierarchy(
    val category: Category,
    val children: List<CategoryHierarchy> = emptyList()
) {
    var isSelected: Boolean = false

    val selectedCategories: List<Category>
        get() = listOfNotNull(category.takeIf { isSelected }) + children.flatMap { it.selectedCategories }

    companion object {
        fun build(categories: List<Category>): List<CategoryHierarchy> {
            val ids = categories.map { it.id }.toSet()
            // A parent id missing from the list counts as null. For example, if 3's parent 9 is
            // absent, category 3 becomes a root.
            val byParent = categories.groupBy { it.parentId?.takeIf { id -> id in ids } }
            fun tree(category: Category): CategoryHierarchy =
                CategoryHierarchy(category, byParent[category.id].orEmpty().map(::tree))
            return byParent[null].orEmpty().map(::tree)
        }
    }
}
