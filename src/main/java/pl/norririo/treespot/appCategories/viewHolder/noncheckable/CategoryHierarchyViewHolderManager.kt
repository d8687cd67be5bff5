/*
 * Creates plain category rows. The base holder sets the indentation and the expand toggle, and
 * this holder adds the category name as text, with no check control.
 */
package pl.norririo.treespot.appCategories.viewHolder.noncheckable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.appCategories.CategoryRow
import pl.norririo.treespot.appCategories.R
import pl.norririo.treespot.appCategories.viewHolder.CategoryRowViewHolder
import pl.norririo.treespot.appCategories.viewHolder.CategoryRowViewHolderManager

class CategoryHierarchyViewHolderManager(inflater: LayoutInflater) : CategoryRowViewHolderManager(inflater) {

    /**
     * Uses the inflater held by the manager rather than the layoutInflater argument.
     */
    override fun createViewHolder(
        viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater
    ): BaseViewHolder<CategoryRow> =
        CategoryHierarchyViewHolder(inflater.inflate(R.layout.row_category, parent, false), this)

    private class CategoryHierarchyViewHolder(itemView: View, manager: CategoryRowViewHolderManager) :
        CategoryRowViewHolder(itemView, manager) {

        override fun bind(position: Int, entity: CategoryRow) {
            // The base bind runs first, so padding and toggle are set before the name.
            super.bind(position, entity)
            itemView.findViewById<TextView>(R.id.category_name).text = entity.category.name
        }
    }
}
