/*
 * Supplies quest list rows: there is one view type, and each row is inflated from row_quest with
 * the inflater the list passes in and wrapped in a QuestViewHolder.
 */
package pl.norririo.treespot.appQuest.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.Quest

class QuestViewHolderManager : ViewHolderManager<Quest>() {

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<Quest> =
        QuestViewHolder(layoutInflater.inflate(R.layout.row_quest, parent, false))

    override fun getType(item: Quest, position: Int): Int = 0
}
