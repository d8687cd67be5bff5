/*
 * Binds a ranking layout to RankingWidgetModel: startListening sets up the list adapter, renders
 * each view state the model publishes, starts the model and wires the title and arrow clicks to
 * the listener. Rendering picks one of three visibility layouts from the state flags, and only the
 * success layout fills the list.
 */
package pl.norririo.treespot.appQuest.ranking.widget

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.ranking.recyclerView.RankingViewHolderManager
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewState
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

class RankingWidget(
    private val rankingView: View,
    private val widgetModel: RankingWidgetModel,
    private val rankingActionListener: RankingActionListener
) {

    /**
     * Each call builds a new adapter, registers another observer and calls start() again, so it is
     * meant to run once per lifecycle owner.
     */
    fun startListening(lifecycleOwner: LifecycleOwner) {
        val listAdapter = initializeList()
        widgetModel.viewStateData.observeSkipNull(lifecycleOwner) { viewState ->
            renderViewState(listAdapter, viewState)
        }
        widgetModel.start()

        // Both the title and the arrow open the full ranking, so either target works.
        rankingView.findViewById<TextView>(R.id.ranking).onClick {
            rankingActionListener.onFullRankingClicked()
        }

        rankingView.findViewById<ImageView>(R.id.ranking_arrow).onClick {
            rankingActionListener.onFullRankingClicked()
        }
    }

    /**
     * Returns the adapter so rendering can submit lists into the RecyclerView it was attached to.
     */
    private fun initializeList(): DifferentialListAdapter<UserRanking> {
        val viewHolderManager = RankingViewHolderManager()
        val listAdapter = DifferentialListAdapter<UserRanking>(viewHolderManager)
        rankingView.findViewById<RecyclerView>(R.id.ranking_list).run {
            layoutManager = LinearLayoutManager(rankingView.context)
            adapter = listAdapter
        }
        return listAdapter
    }

    private fun renderViewState(
        listAdapter: DifferentialListAdapter<UserRanking>,
        rankingViewState: RankingViewState
    ) {
        // Checked in this order so loading wins over error and error over success; a state with
        // all three flags false, such as the default, changes nothing.
        when {
            rankingViewState.isLoading -> showLoading()
            rankingViewState.showError -> showError()
            rankingViewState.showSuccess -> showSuccess(
                listAdapter,
                rankingViewState.ranking!!
            )
        }
    }

    private fun showLoading() {
        rankingView.findViewById<ProgressBar>(R.id.ranking_loading).showView()
        rankingView.findViewById<TextView>(R.id.ranking).hideView()
        rankingView.findViewById<ImageView>(R.id.ranking_arrow).hideView()
        rankingView.findViewById<RecyclerView>(R.id.ranking_list).hideView()
    }

    /**
     * Hides everything, including the title, so the widget shows no error message and no way to
     * open the full ranking.
     */
    private fun showError() {
        rankingView.findViewById<ProgressBar>(R.id.ranking_loading).hideView()
        rankingView.findViewById<TextView>(R.id.ranking).hideView()
        rankingView.findViewById<ImageView>(R.id.ranking_arrow).hideView()
        rankingView.findViewById<RecyclerView>(R.id.ranking_list).hideView()
    }

    private fun showSuccess(
        listAdapter: DifferentialListAdapter<UserRanking>,
        rankingList: List<UserRanking>
    ) {
        rankingView.findViewById<ProgressBar>(R.id.ranking_loading).hideView()
        rankingView.findViewById<TextView>(R.id.ranking).showView()
        rankingView.findViewById<ImageView>(R.id.ranking_arrow).showView()
        rankingView.findViewById<RecyclerView>(R.id.ranking_list).showView()
        // Submits a fresh mutable copy instead of the list held by the state.
        listAdapter.submitList(rankingList.toMutableList())
    }
}
