package pl.norririo.treespot.appQuest.ranking.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.ranking.recyclerView.RankingViewHolderManager
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewState
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking
import pl.norririo.treespot.appQuest.ranking.widget.RankingWidgetModel

/**
 * The full ranking, loaded through RankingWidgetModel: loading, the list, or an error text.
 */
class RankingFragment : Fragment(R.layout.fragment_ranking) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listAdapter = DifferentialListAdapter(RankingViewHolderManager())
        view.findViewById<RecyclerView>(R.id.ranking_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }
        val model: RankingWidgetModel = get { parametersOf(viewLifecycleOwner) }
        model.viewStateData.observeSkipNull(viewLifecycleOwner) { render(view, listAdapter, it) }
        model.start()
    }

    private fun render(view: View, listAdapter: DifferentialListAdapter<UserRanking>, state: RankingViewState) {
        val loading = view.findViewById<View>(R.id.ranking_loading)
        val error = view.findViewById<View>(R.id.error_text)
        if (state.isLoading) loading.showView() else loading.hideView()
        if (state.showError) error.showView() else error.hideView()
        listAdapter.submitList(state.ranking.orEmpty().toMutableList())
    }
}
