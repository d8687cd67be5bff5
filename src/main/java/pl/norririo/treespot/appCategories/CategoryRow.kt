/*
 * One visible row of the category tree. Its Entity id is the category id, so rows for the same
 * category diff as one item.
 */
package pl.norririo.treespot.appCategories

import pl.norririo.library.baseEntity.Entity
import pl.norririo.treespot.guideCommon.category.Category

data class CategoryRow(
    val hierarchy: CategoryHierarchy,
    val level: Int,
    val expanded: Boolean,
    val checked: Boolean
) : Entity(hierarchy.category.id) {

    val category: Category get() = hierarchy.category

    val hasChildren: Boolean get() = hierarchy.children.isNotEmpty()
}
