package pl.norririo.treespot.appCategories

import pl.norririo.library.baseEntity.Entity
import pl.norririo.treespot.guideCommon.category.Category

/**
 * One visible row of a [CategoryHierarchyList]: a hierarchy node at its depth, with the state the
 * row shows.
 */
data class CategoryRow(
    val hierarchy: CategoryHierarchy,
    val level: Int,
    val expanded: Boolean,
    val checked: Boolean
) : Entity(hierarchy.category.id) {

    val category: Category get() = hierarchy.category

    val hasChildren: Boolean get() = hierarchy.children.isNotEmpty()
}
