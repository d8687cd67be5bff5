package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

/** Tells a list adapter which row type an item gets and how to create the row for a type. */
abstract class ViewHolderManager<T> {
    abstract fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<T>

    abstract fun getType(item: T, position: Int): Int
}
