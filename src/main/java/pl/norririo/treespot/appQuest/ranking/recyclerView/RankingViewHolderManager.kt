/*
 * Builds the rows of a ranking list. Each row inflates row_ranking and is wrapped in a
 * RankingViewHolder, and there is only one view type.
 */
package pl.norririo.treespot.appQuest.ranking.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

class RankingViewHolderManager : ViewHolderManager<UserRanking>() {
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<UserRanking> {
        // Passing false for attachToRoot uses the parent for layout params but leaves attaching
        // the view to the list.
        val itemView = layoutInflater.inflate(R.layout.row_ranking, parent, false)
        return RankingViewHolder(itemView)
    }

    override fun getType(item: UserRanking, position: Int): Int {
        // Every item reports type 0, so createViewHolder ignores viewType and all rows share one
        // layout.
        return 0
    }

}
