/*
 * Home screen for quests that wires a user account widget and a ranking widget to models from an
 * activity-scoped QuestHomeViewModel. It shows the view model's quests in a horizontal, snapping
 * list and manages a download banner the user can dismiss. All navigation goes through the parent
 * activity's AppNavigation. Widgets, the state observer and the view model start are set up in
 * onViewStateRestored, while the banner and settings button are set up in onViewCreated.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.getViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appQuest.home.QuestIntroViewState
import pl.norririo.treespot.appQuest.list.recyclerView.QuestViewHolderManager
import pl.norririo.treespot.appQuest.ranking.widget.RankingActionListener
import pl.norririo.treespot.appQuest.ranking.widget.RankingWidget
import pl.norririo.treespot.appQuest.user.widget.UserAccountActionListener
import pl.norririo.treespot.appQuest.user.widget.UserAccountWidget
import pl.norririo.treespot.applicationCoreUi.snapHelper.StartSnapHelper
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R

class QuestHomeFragment : Fragment(R.layout.fragment_quest_intro) {

    /**
     * Scoped to the activity rather than the fragment, so it outlives this fragment's view and is
     * shared with anything that asks for it with the same owner. LazyThreadSafetyMode.NONE assumes
     * the first read happens on the main thread.
     */
    private val viewModel: QuestHomeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<QuestHomeViewModel>(owner = { ViewModelOwner.from(requireActivity()) })
    }

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    private fun getNavigation(): AppNavigation = appNavigationProvider.appNavigation

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        val userActionListener = object : UserAccountActionListener {
            override fun onSignInClicked() {
                getNavigation().openQuestSignIn()
            }

            override fun onSignUpClicked() {
                getNavigation().openQuestSignUp()
            }
        }
        // Widgets are built anew for each view and listen with viewLifecycleOwner, so their
        // observers stop when this view is destroyed and do not pile up across view recreations.
        UserAccountWidget(
            userAccountView = requireView().findViewById(R.id.layout_user_account),
            widgetModel = viewModel.userAccountWidgetModel,
            userAccountActionListener = userActionListener
        ).apply {
            startListening(lifecycleOwner = viewLifecycleOwner, onUserProfileClick = {
                getNavigation().openQuestUserProfile()
            })
        }
        val rankingActionListener = object : RankingActionListener {
            override fun onFullRankingClicked() {
                getNavigation().openQuestRanking()
            }
        }
        RankingWidget(
            rankingView = requireView().findViewById(R.id.ranking_layout),
            widgetModel = viewModel.rankingWidgetModel,
            rankingActionListener = rankingActionListener
        ).apply {
            startListening(lifecycleOwner = viewLifecycleOwner)
        }

        // Bound to the view lifecycle, so each state emitted while the view is alive is drawn into
        // the quest list.
        viewModel.viewStateLiveData.observeSkipNull(
            lifecycleOwner = viewLifecycleOwner,
            observer = ::renderView
        )
        // Called each time a new view is restored, after the widgets and the state observer are in
        // place.
        viewModel.start()
        StartSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.quests_list))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The banner stays hidden once dismissed, because the close button below stores
        // wasHomeDialogSeen.
        if (ApplicationPreferences().wasHomeDialogSeen) {
            requireView().findViewById<View>(R.id.info_download_application).hideView()
        }

        requireView().findViewById<ImageView>(R.id.close_button).onClick {
            requireView().findViewById<View>(R.id.info_download_application).hideView()
            ApplicationPreferences().wasHomeDialogSeen = true
        }

        requireView().findViewById<ImageView>(R.id.home_settings).onClick {
            getNavigation().openSettings()
        }
    }

    private fun renderView(questIntroViewState: QuestIntroViewState) {
        renderQuestList(questIntroViewState.quests)
    }

    /**
     * Each call installs a new horizontal LinearLayoutManager and a new DifferentialListAdapter.
     * As a result, every emitted state starts from a fresh adapter instead of diffing against the
     * previous list.
     */
    private fun renderQuestList(quests: List<Quest>) {
        val list = requireView().findViewById<RecyclerView>(R.id.quests_list)
        list.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        val adapter = DifferentialListAdapter(QuestViewHolderManager())
        list.adapter = adapter
        // The clicked row's id picks which quest detail screen opens; the first two lambda
        // arguments are ignored.
        adapter.setOnViewClicked { _, _, row ->
            getNavigation().openQuestDetail(row.id)
        }

        // toMutableList gives the adapter its own copy, separate from the list held in the view
        // state.
        adapter.submitList(quests.toMutableList())
    }
}
