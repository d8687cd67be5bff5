/*
 * Binds the part of a category row shared by both row kinds: indentation by depth and the expand
 * toggle, whose clicks go to the manager's callback.
 */
package pl.norririo.treespot.appCategories.viewHolder

import android.view.View
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.appCategories.CategoryRow
import pl.norririo.treespot.appCategories.R

abstract class CategoryRowViewHolder(itemView: View, protected val manager: CategoryRowViewHolderManager) :
    BaseViewHolder<CategoryRow>(itemView) {

    override fun bind(position: Int, entity: CategoryRow) {
        // Start padding grows by 24 dp per level from 4 dp, so level 2 gives 52 dp.
        itemView.setPaddingRelative(
            itemView.dip(4 + 24 * entity.level), itemView.paddingTop, itemView.paddingEnd, itemView.paddingBottom
        )
        itemView.findViewById<TextView>(R.id.category_expand).run {
            text = when {
                !entity.hasChildren -> ""
                entity.expanded -> "−"
                else -> "+"
            }
            // Cleared for leaf rows, so a recycled view keeps no earlier row's listener.
            setOnClickListener(
                if (entity.hasChildren) View.OnClickListener { manager.onExpandClicked(entity) } else null
            )
            isClickable = entity.hasChildren
        }
    }
}
