/*
 * Shows one quest's details and lets the user start, continue or reset it, or open its diploma or
 * summary. The fragment observes a view model shared across the quest detail navigation graph.
 * onViewStateRestored subscribes to view state and user distance, loads the quest named in the
 * arguments, and wires the multimedia download button to a reload. Each view state renders as
 * loading, error or success; success branches on readiness and then on progress to toggle views
 * and bind clicks. A quest-finished event navigates to the summary with a fanfare flag, and an
 * attached reset dialog forwards its choice to the view model.
 */
package pl.norririo.treespot.appQuest.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import pl.norririo.framework.core.extensions.startWithBundle
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestId
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.game.QuestFinishedListener
import pl.norririo.treespot.appQuest.game.QuestGameActivity
import pl.norririo.treespot.appQuest.util.prepareStatusBar
import pl.norririo.treespot.appQuest.view.QuestStatusView
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress

class QuestDetailFragment : Fragment(R.layout.fragment_quest_detail) {

    // Scoped to the quest detail navigation graph, created through Koin
    private val viewModel: QuestDetailViewModel by createViewModelLazy(
        QuestDetailViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.quest_detail_feature).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Observers are registered with viewLifecycleOwner, so they are dropped when the view is
     * destroyed and added again each time a new view is restored.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.userDistance.observeSkipNull(viewLifecycleOwner) { distance ->
            if (distance != null) {
                // The distance text sits inside the quest_location_info container, so it is looked
                // up through that container rather than the root view.
                requireView().findViewById<View>(R.id.quest_location_info).showView()
                requireView().findViewById<View>(R.id.quest_location_info).findViewById<TextView>(R.id.item_distance_text).text = distance.toStringKmMetres()
            } else {
                requireView().findViewById<View>(R.id.quest_location_info).hideView()
            }
        }

        // With no arguments, or no id in them, the quest id falls back to QuestId(-1).
        val questId = arguments?.getQuestId() ?: QuestId(-1)

        // This runs on every view restore, so returning to this fragment loads the quest again.
        viewModel.loadQuest(questId)

        // The lambda's questId is the id carried by the finished event, which shadows the id taken
        // from the arguments. That event id goes into the summary bundle together with
        // PLAY_FANFARE set to true.
        QuestFinishedListener.questFinishedEvent.observeEvent(viewLifecycleOwner) { questId ->
            val bundle = Bundle().putQuestId(questId)
                .apply { putBoolean("PLAY_FANFARE", true) }
            findNavController().navigate(
                R.id.action_questDetailFragment2_to_feature_quest_summary,
                bundle
            )
        }

        // The reload uses the same id that was loaded above.
        requireView().findViewById<MaterialButton>(R.id.download_multimedia_button).onClick {
            viewModel.reloadQuest(questId)
        }
    }

    /**
     * A ResetQuestDialog that the child fragment manager recreates gets its callback again here,
     * because the click handler that created the dialog does not run on recreation. The value the
     * dialog passes is forwarded unchanged to resetQuest.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        when (childFragment) {
            is ResetQuestDialog -> {
                childFragment.onResetClick = {
                    viewModel.resetQuest(it)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tints the status bar with razzmatazz once the view exists.
        requireActivity().prepareStatusBar(context!!, R.color.razzmatazz)
    }

    /**
     * The first matching branch wins. Success needs both the flag and a non-null questDetail;
     * showSuccess with a null detail falls through to the loading and error checks. If no flag is
     * set, the screen is left unchanged.
     */
    private fun renderViewState(viewState: QuestDetailViewState) {
        when {
            viewState.showSuccess
                    && viewState.questDetail != null -> renderSuccess(viewState.questDetail, viewState.isQuestReadyToPlay)

            viewState.showLoading -> renderLoading()

            viewState.showError -> renderError()
        }
    }

    /**
     * Error only hides the spinner, and the rest of the screen keeps whatever it showed before.
     */
    private fun renderError() {
        requireView().findViewById<ProgressBar>(R.id.quest_detail_progress).hideView()
    }

    private fun renderLoading() {
        requireView().findViewById<ProgressBar>(R.id.quest_detail_progress).showView()
    }

    private fun renderSuccess(questDetail: QuestDetail, isQuestReadyToPlay: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.quest_detail_progress).hideView()

        requireView().findViewById<TextView>(R.id.quest_name).text = questDetail.name
        questDetail.description.loadToTextView(requireView().findViewById<TextView>(R.id.quest_description))

        // Loads the large image, falling back to the no_photo resource and showing it as the
        // placeholder while loading.
        questDetail.getPhoto(ImageSize.LARGE, Photo.Resource(R.drawable.no_photo)).load(requireContext())
            .addPlaceholder(R.drawable.no_photo).loadInto(requireView().findViewById<ImageView>(R.id.quest_photo))

        // A quest that is not ready to play hides the diploma and score buttons and shows the
        // multimedia prompt, whose download button triggers a reload.
        if (isQuestReadyToPlay) {
            requireView().findViewById<ConstraintLayout>(R.id.multimedia_required_layout).hideView()
            renderQuestState(questDetail)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.quest_buttons_layout).hideView()
            requireView().findViewById<ConstraintLayout>(R.id.multimedia_required_layout).showView()
        }
    }

    /**
     * Each branch sets the status label and colour, sets which action views are visible, and
     * rebinds click handlers. The handlers capture the questDetail from this render, so a later
     * render replaces them. Unknown leaves every view as it was.
     */
    private fun renderQuestState(questDetail: QuestDetail) {
        when (val progress = questDetail.progress) {

            QuestProgress.Unknown -> {
            }

            QuestProgress.NotStarted -> {
                requireView().findViewById<QuestStatusView>(R.id.quest_progress).setText(getString(R.string.msg_new))
                requireView().findViewById<QuestStatusView>(R.id.quest_progress).setBackgroundColor(TreespotApplication.getColor(R.color.razzmatazz))
                requireView().findViewById<ImageView>(R.id.reset_quest_button).hideView()
                requireView().findViewById<MaterialButton>(R.id.start_game).showView()
                requireView().findViewById<MaterialButton>(R.id.continue_game).hideView()
                // The diploma and score buttons are hidden until the quest is finished.
                requireView().findViewById<ConstraintLayout>(R.id.quest_buttons_layout).hideView()

                requireView().findViewById<MaterialButton>(R.id.start_game).onClick {
                    // The click does nothing when the fragment has no arguments, even though the
                    // id itself comes from questDetail. The game activity gets the raw id through
                    // the framework putQuestId, while the navigation bundles here take a QuestId.
                    arguments?.let {
                        Bundle().putQuestId(questDetail.id.rawValue).let { bundle ->
                            requireContext().startWithBundle(bundle, QuestGameActivity::class.java)
                        }
                    }
                }
            }

            is QuestProgress.Started -> {
                requireView().findViewById<QuestStatusView>(R.id.quest_progress).setText(getString(R.string.in_progress))
                requireView().findViewById<QuestStatusView>(R.id.quest_progress).setBackgroundColor(TreespotApplication.getColor(R.color.razzmatazz))
                requireView().findViewById<ImageView>(R.id.reset_quest_button).showView()
                requireView().findViewById<MaterialButton>(R.id.start_game).hideView()
                requireView().findViewById<MaterialButton>(R.id.continue_game).showView()
                requireView().findViewById<ConstraintLayout>(R.id.quest_buttons_layout).hideView()

                requireView().findViewById<MaterialButton>(R.id.continue_game).onClick {
                    arguments?.let {
                        Bundle().putQuestId(questDetail.id.rawValue).let { bundle ->
                            requireContext().startWithBundle(bundle, QuestGameActivity::class.java)
                        }
                    }
                }

                // The dialog is shown through childFragmentManager, which is what routes it
                // through onAttachFragment so that its reset callback gets set.
                requireView().findViewById<ImageView>(R.id.reset_quest_button).onClick {
                    val resetQuestDialog = ResetQuestDialog()
                    val bundle = Bundle().putQuestId(questDetail.id)
                    resetQuestDialog.arguments = bundle
                    resetQuestDialog.show(childFragmentManager, "resetDialog")
                }
            }

            is QuestProgress.Finished -> {
                requireView().findViewById<QuestStatusView>(R.id.quest_progress).setText(getString(R.string.finished))
                // A finished quest uses the brand_primary colour, while new and started quests use
                // razzmatazz.
                requireView().findViewById<QuestStatusView>(R.id.quest_progress).setBackgroundColor(TreespotApplication.getColor(R.color.brand_primary))
                requireView().findViewById<ImageView>(R.id.reset_quest_button).showView()
                requireView().findViewById<MaterialButton>(R.id.start_game).hideView()
                requireView().findViewById<MaterialButton>(R.id.continue_game).hideView()
                requireView().findViewById<ConstraintLayout>(R.id.quest_buttons_layout).showView()
                requireView().findViewById<ImageView>(R.id.reset_quest_button).onClick {
                    val resetQuestDialog = ResetQuestDialog()
                    val bundle = Bundle().putQuestId(questDetail.id)
                    resetQuestDialog.arguments = bundle
                    resetQuestDialog.show(childFragmentManager, "resetDialog")
                }

                // The diploma button shows only when the password stored in the finished progress
                // passes QuestPasswordManager.isPasswordFilled.
                if (QuestPasswordManager.isPasswordFilled(progress.password))
                    requireView().findViewById<MaterialButton>(R.id.diploma_button).showView()
                else
                    requireView().findViewById<MaterialButton>(R.id.diploma_button).hideView()

                requireView().findViewById<MaterialButton>(R.id.diploma_button).onClick {
                    Bundle().putQuestId(questDetail.id).let { bundle ->
                        findNavController().navigate(
                            R.id.action_questDetailFragment2_to_feature_quest_diploma,
                            bundle
                        )
                    }
                }

                // This opens the same summary as the finished event but without PLAY_FANFARE.
                requireView().findViewById<MaterialButton>(R.id.score_button).onClick {
                    val bundle = Bundle().putQuestId(questDetail.id)
                    findNavController().navigate(
                        R.id.action_questDetailFragment2_to_feature_quest_summary,
                        bundle
                    )
                }
            }
        }
    }
}
