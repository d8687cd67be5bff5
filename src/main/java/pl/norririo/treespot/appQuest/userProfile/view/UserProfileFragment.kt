/*
 * Shows a user's profile screen, backed by a view model that Koin shares at activity scope. Once
 * view state is restored, the fragment observes the view model's state, starts a load and wires
 * the click handlers. Each non-null state goes to renderView, which picks one of three layouts.
 * Loading and error only toggle the progress bar, error mask, info text and retry button. Success
 * hides those four and fills the profile widgets. Retry calls load again, and logout signs out and
 * then finishes the activity.
 */
package pl.norririo.treespot.appQuest.userProfile.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import org.koin.android.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.units.duration.toStringColon
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.userProfile.viewData.UserProfileData
import pl.norririo.treespot.appQuest.userProfile.viewData.UserProfileViewState
import pl.norririo.treespot.appQuest.view.QuestProfileProgressView

class UserProfileFragment : Fragment(R.layout.fragment_user_profile) {

    private val viewModel: UserProfileViewModel by sharedViewModel()

    /**
     * The view exists by this point, so the requireView lookups succeed. Observing with
     * viewLifecycleOwner ties the subscription to the view rather than to the fragment.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // renderView takes a non-null state, so null values are skipped before they reach it.
        viewModel.viewStateLiveData.observeSkipNull(
            viewLifecycleOwner,
            ::renderView
        )

        // A load starts every time view state is restored, so returning to this screen fetches the
        // profile again.
        viewModel.load()

        // Both the label and its arrow open the levels screen
        compoundClick(
            requireView().findViewById<TextView>(R.id.all_levels),
            requireView().findViewById<ImageView>(R.id.all_levels_arrow)
        ) {
            findNavController().navigate(R.id.action_userProfileFragment_to_feature_levels)
        }

        requireView().findViewById<TextView>(R.id.logout).apply {
            onClick {
                viewModel.signOut()
                // Sign-out is requested before the activity closes; if the fragment is no longer
                // attached, activity is null and nothing is finished.
                activity?.finish()
            }
        }

        requireView().findViewById<MaterialButton>(R.id.try_again).apply {
            onClick {
                viewModel.load()
            }
        }
    }

    private fun renderView(viewState: UserProfileViewState) {
        // The flags are checked in order: loading wins over error, and error wins over success. If
        // no flag is set, or success arrives with null profile data, the views are left as they
        // were.
        when {
            viewState.showLoading -> {
                showLoading()
            }
            viewState.showError -> {
                showError()
            }
            viewState.showSuccess -> {
                viewState.userProfileData?.let {
                    showSuccess(it)
                }
            }
        }
    }

    private fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.progress).showView()
        requireView().findViewById<View>(R.id.error_mask).hideView()
        requireView().findViewById<TextView>(R.id.info_text).hideView()
        requireView().findViewById<MaterialButton>(R.id.try_again).hideView()
    }

    private fun showError() {
        requireView().findViewById<ProgressBar>(R.id.progress).hideView()
        requireView().findViewById<View>(R.id.error_mask).showView()
        requireView().findViewById<TextView>(R.id.info_text).showView()
        requireView().findViewById<MaterialButton>(R.id.try_again).showView()
    }

    /**
     * The loading and error widgets are hidden first, so an earlier error overlay does not stay on
     * top of the loaded data.
     */
    private fun showSuccess(userProfileData: UserProfileData) {
        requireView().findViewById<ProgressBar>(R.id.progress).hideView()
        requireView().findViewById<View>(R.id.error_mask).hideView()
        requireView().findViewById<TextView>(R.id.info_text).hideView()
        requireView().findViewById<MaterialButton>(R.id.try_again).hideView()

        requireView().findViewById<QuestProfileProgressView>(R.id.quest_progress_view).bind(
            userLevel = userProfileData.userLevel
        )

        requireView().findViewById<TextView>(R.id.circle_letter).apply {
            // The avatar shows the name's first character, for example "Anna" gives "A"; an empty
            // name gives empty text.
            text = userProfileData.userName.firstOrNull()?.toString().orEmpty()
        }

        requireView().findViewById<TextView>(R.id.user_name).apply {
            text = userProfileData.userName
        }

        requireView().findViewById<TextView>(R.id.user_points).apply {
            text = userProfileData.totalScore.toString()
        }

        requireView().findViewById<TextView>(R.id.place_in_ranking).apply {
            // A missing ranking position shows "-", while a value such as 7 shows "7".
            text = userProfileData.positionInRanking?.toString() ?: "-"
        }

        requireView().findViewById<TextView>(R.id.finished_games).apply {
            text = userProfileData.finishedGames.toString()
        }

        requireView().findViewById<TextView>(R.id.total_time).apply {
            text = userProfileData.totalGameTime.toStringColon()
        }

        requireView().findViewById<TextView>(R.id.solved_tasks).apply {
            text = userProfileData.solvedTasks.toString()
        }

        requireView().findViewById<TextView>(R.id.used_hints).apply {
            text = userProfileData.helpUsed.toString()
        }

        requireView().findViewById<TextView>(R.id.discovered_passwords).apply {
            text = userProfileData.filledPassword.toString()
        }
    }
}
