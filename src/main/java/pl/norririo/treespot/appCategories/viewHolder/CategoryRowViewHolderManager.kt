/*
 * Base for both category row managers: it holds the inflater and the expand and check callbacks
 * that the view holders call, and it reports one view type only.
 */
package pl.norririo.treespot.appCategories.viewHolder

import android.view.LayoutInflater
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appCategories.CategoryRow

abstract class CategoryRowViewHolderManager(protected val inflater: LayoutInflater) : ViewHolderManager<CategoryRow>() {

    var onExpandClicked: (CategoryRow) -> Unit = {}
    var onCheckClicked: (CategoryRow) -> Unit = {}

    override fun getType(item: CategoryRow, position: Int): Int = 0
}
