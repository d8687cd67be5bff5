package pl.norririo.treespot.appCategories

import pl.norririo.treespot.guideCommon.category.Category

/**
 * A category with its sub-categories. Checkable lists keep their checks in [isSelected], so the
 * same instances always answer what is selected.
 */
class CategoryHierarchy(
    val category: Category,
    val children: List<CategoryHierarchy> = emptyList()
) {
    var isSelected: Boolean = false

    /** The selected categories of this whole tree, the category itself first. */
    val selectedCategories: List<Category>
        get() = listOfNotNull(category.takeIf { isSelected }) + children.flatMap { it.selectedCategories }

    companion object {
        /**
         * Builds the trees of a flat list: categories without a parent in the list are roots.
         */
        fun build(categories: List<Category>): List<CategoryHierarchy> {
            val ids = categories.map { it.id }.toSet()
            val byParent = categories.groupBy { it.parentId?.takeIf { id -> id in ids } }
            fun tree(category: Category): CategoryHierarchy =
                CategoryHierarchy(category, byParent[category.id].orEmpty().map(::tree))
            return byParent[null].orEmpty().map(::tree)
        }
    }
}
