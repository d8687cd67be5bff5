/*
 * Creates category rows with a checkbox labelled by the category name. The base holder binds the
 * indentation and the expand toggle, and this holder adds the checked state from the row. A tap on
 * the box goes to the manager's check callback.
 */
package pl.norririo.treespot.appCategories.viewHolder.checkable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appCategories.CategoryRow
import pl.norririo.treespot.appCategories.R
import pl.norririo.treespot.appCategories.viewHolder.CategoryRowViewHolder
import pl.norririo.treespot.appCategories.viewHolder.CategoryRowViewHolderManager

class CheckableCategoryHierarchyViewHolderManager(inflater: LayoutInflater) : CategoryRowViewHolderManager(inflater) {

    /**
     * Inflates with the inflater held by the manager, not with the layoutInflater argument.
     */
    override fun createViewHolder(
        viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater
    ): BaseViewHolder<CategoryRow> =
        CheckableCategoryHierarchyViewHolder(
            inflater.inflate(R.layout.row_category_checkable, parent, false), this
        )

    private class CheckableCategoryHierarchyViewHolder(itemView: View, manager: CategoryRowViewHolderManager) :
        CategoryRowViewHolder(itemView, manager) {

        override fun bind(position: Int, entity: CategoryRow) {
            super.bind(position, entity)
            itemView.findViewById<CheckBox>(R.id.category_check).run {
                text = entity.category.name
                // Set from the row on every bind, so a recycled box shows the state of its current
                // row.
                isChecked = entity.checked
                // Rebound on each bind, so the callback gets the row now shown rather than an
                // earlier one.
                onClick { manager.onCheckClicked(entity) }
            }
        }
    }
}
