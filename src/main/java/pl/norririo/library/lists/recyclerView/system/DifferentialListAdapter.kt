/*
 * ListAdapter whose view types, holders and binding all come from a ViewHolderManager. One
 * optional click listener receives the clicked view, its position and its row. Clicks are wired
 * once per holder when it is created.
 */
package pl.norririo.library.lists.recyclerView.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager

/** Rows from [manager]; [Entity] items with equal ids are the same item. */
class DifferentialListAdapter<T : Any>(
    private val manager: ViewHolderManager<T>
) : ListAdapter<T, BaseViewHolder<T>>(EntityDiff<T>()) {

    private var onViewClicked: ((view: View, position: Int, row: T) -> Unit)? = null

    fun setOnViewClicked(listener: (view: View, position: Int, row: T) -> Unit) {
        onViewClicked = listener
    }

    override fun getItemViewType(position: Int): Int = manager.getType(getItem(position), position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        val holder = manager.createViewHolder(viewType, parent, LayoutInflater.from(parent.context))
        // The listener field is read at click time, so a listener set after the holders exist
        // still receives clicks.
        holder.itemView.setOnClickListener { view ->
            val position = holder.bindingAdapterPosition
            // NO_POSITION occurs while a holder is being removed or the list is updating; such
            // clicks are dropped.
            if (position != RecyclerView.NO_POSITION) {
                onViewClicked?.invoke(view, position, getItem(position))
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        holder.bind(position, getItem(position))
    }

    private class EntityDiff<T : Any> : DiffUtil.ItemCallback<T>() {
        /**
         * Two Entity rows with entityId 7 are the same item even if other fields differ, so
         * DiffUtil updates that row in place instead of removing it and inserting a new one.
         */
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
            if (oldItem is Entity && newItem is Entity) oldItem.entityId == newItem.entityId
            else oldItem == newItem

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
    }
}
