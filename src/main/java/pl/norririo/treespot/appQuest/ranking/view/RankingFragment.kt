/*
 * Shows the ranking list. It gets a RankingWidgetModel from Koin bound to the view lifecycle and
 * renders each non-null state into the loading view, the error text and the list. It then starts
 * the model, which loads the ranking.
 */
package pl.norririo.treespot.appQuest.ranking.view

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.ranking.recyclerView.RankingViewHolderManager
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewState
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking
import pl.norririo.treespot.appQuest.ranking.widget.RankingWidgetModel

class RankingFragment : Fragment(R.layout.fragment_ranking) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listAdapter = DifferentialListAdapter(RankingViewHolderManager())
        view.findViewById<RecyclerView>(R.id.ranking_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }
        // The factory builds a new model for each call, tied to the view's lifecycle owner.
        val model: RankingWidgetModel = get { parametersOf(viewLifecycleOwner) }
        model.viewStateData.observeSkipNull(viewLifecycleOwner) { render(view, listAdapter, it) }
        model.start()
    }

    private fun render(view: View, listAdapter: DifferentialListAdapter<UserRanking>, state: RankingViewState) {
        view.findViewById<View>(R.id.ranking_loading).isVisible = state.isLoading
        view.findViewById<View>(R.id.error_text).isVisible = state.showError
        // A null ranking shows an empty list. A new mutable copy is submitted each time, so the
        // adapter diffs against a fresh list.
        listAdapter.submitList(state.ranking.orEmpty().toMutableList())
    }
}
