/*
 * Bundle property that stores a CategoryType as its enum name. Reading throws
 * IllegalArgumentException when the key is absent, and valueOf throws the same for an unknown
 * name.
 */
package pl.norririo.treespot.coretreespotbridge.extensions

import android.os.Bundle
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

private const val CATEGORY_TYPE_KEY = "CATEGORY_TYPE_KEY"

var Bundle.categoryType: CategoryType
    get() = CategoryType.valueOf(
        getString(CATEGORY_TYPE_KEY) ?: throw IllegalArgumentException("No category type in the bundle")
    )
    set(value) = putString(CATEGORY_TYPE_KEY, value.name)
