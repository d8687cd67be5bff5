/*
 * Contracts for RecyclerView rows: a manager maps each item and position to a view type and
 * creates the holder for that type; each holder binds one item at a position.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(position: Int, entity: T)
}

abstract class ViewHolderManager<T> {
    abstract fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<T>

    abstract fun getType(item: T, position: Int): Int
}
