/*
 * Drives the user account panel. startListening connects a UserAccountWidgetModel's view-state
 * stream to renderViewState and attaches the click handlers, and each state that arrives sets
 * which of the progress bar, error text, signed-out layout and profile layout is visible. Sign-out
 * goes to the model, sign-in and sign-up go to the action listener, and the profile click goes to
 * a callback the caller passes in. Views are looked up by id on every render rather than cached,
 * so userAccountView must contain every referenced id.
 */
package pl.norririo.treespot.appQuest.user.widget

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.button.MaterialButton
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.user.UserLevel
import pl.norririo.treespot.appQuest.view.QuestHomeProgressView

class UserAccountWidget(
    private val userAccountView: View,
    private val widgetModel: UserAccountWidgetModel,
    private val userAccountActionListener: UserAccountActionListener
) {

    fun startListening(
        lifecycleOwner: LifecycleOwner,
        onUserProfileClick: () -> Unit,
    ) {

        // The observer is registered before widgetModel.start(), so states produced by starting
        // the model reach renderViewState.
        widgetModel.viewStateData.observeSkipNull(lifecycleOwner, ::renderViewState)

        widgetModel.start()

        // The logout label and its icon share one handler, and the state that follows sign-out
        // comes back through viewStateData rather than being rendered here.
        compoundClick(
            userAccountView.findViewById<View>(R.id.user_profile_layout).findViewById<TextView>(R.id.logout),
            userAccountView.findViewById<View>(R.id.user_profile_layout).findViewById<ImageView>(R.id.logout_ic)
        ) {
            widgetModel.signOut()
        }

        userAccountView.findViewById<View>(R.id.not_logged_layout).findViewById<MaterialButton>(R.id.sign_in) onClick {
            userAccountActionListener.onSignInClicked()
        }

        userAccountView.findViewById<View>(R.id.not_logged_layout).findViewById<TextView>(R.id.sign_up) onClick {
            userAccountActionListener.onSignUpClicked()
        }

        compoundClick(
            userAccountView.findViewById<TextView>(R.id.my_profile),
            userAccountView.findViewById<ImageView>(R.id.profile_icon)
        ) {
            onUserProfileClick()
        }

    }

    private fun renderViewState(userAccountViewState: UserAccountViewState) {

        // The flags are checked in the order loading, error, success, so only the first true flag
        // is rendered, and a state with all three false leaves the views as they were.
        when {
            userAccountViewState.showLoading -> {
                showLoading()
            }
            userAccountViewState.showError -> {
                showError()
            }
            userAccountViewState.showSuccess -> {
                showSuccess(userAccountViewState.isSignedIn, userAccountViewState.userLevel)
            }
        }
    }

    /**
     * Each show method sets the visibility of all four containers, so no layout from the previous
     * state stays on screen.
     */
    private fun showLoading() {

        userAccountView.findViewById<ProgressBar>(R.id.user_account_progress).showView()

        userAccountView.findViewById<TextView>(R.id.error_text).hideView()
        userAccountView.findViewById<View>(R.id.not_logged_layout).hideView()
        userAccountView.findViewById<View>(R.id.user_profile_layout).hideView()
    }

    private fun showSuccess(signedIn: Boolean, userLevel: UserLevel?) {

        userAccountView.findViewById<ProgressBar>(R.id.user_account_progress).hideView()
        userAccountView.findViewById<TextView>(R.id.error_text).hideView()



        // NotSignedIn also ends up here, with signedIn false, and swaps the profile layout for the
        // sign-in and sign-up layout.
        if (signedIn) {

            userAccountView.findViewById<View>(R.id.user_profile_layout).showView()
            userAccountView.findViewById<View>(R.id.not_logged_layout).hideView()

            userAccountView.findViewById<QuestHomeProgressView>(R.id.quest_progress_view).bind(userLevel)

            // For a null level no branch matches, so next_level_text keeps its previous visibility
            // and text.
            if (userLevel == UserLevel.NoLevel) {
                userAccountView.findViewById<View>(R.id.user_profile_layout)
                    .findViewById<TextView>(R.id.next_level_text).hideView()
            } else if (userLevel is UserLevel.Level) {

                userAccountView.findViewById<View>(R.id.user_profile_layout)
                    .findViewById<TextView>(R.id.next_level_text).showView()

                // missingPoints both selects the plural form and fills the first format argument.
                // For example, in English 1 picks the singular form and 5 the plural form, with
                // nextLevelName as the second argument.
                val missingPoints =
                    userLevel.currentLevelProgress.missingPointsToNextLevel
                userAccountView.findViewById<View>(R.id.user_profile_layout)
                    .findViewById<TextView>(R.id.next_level_text).text =
                    Html.fromHtml(
                        userAccountView.context.resources.getQuantityString(
                            R.plurals.msg_missing_points,
                            missingPoints,
                            missingPoints.toString(),
                            userLevel.nextLevelName
                        )
                    )

            } else if (userLevel is UserLevel.MaxLevel) {
                userAccountView.findViewById<View>(R.id.user_profile_layout)
                    .findViewById<TextView>(R.id.next_level_text).showView()
                userAccountView.findViewById<View>(R.id.user_profile_layout)
                    .findViewById<TextView>(R.id.next_level_text).setText(R.string.msg_max_level)
            }

        } else {

            userAccountView.findViewById<View>(R.id.user_profile_layout).hideView()
            userAccountView.findViewById<View>(R.id.not_logged_layout).showView()

        }
    }

    private fun showError() {
        userAccountView.findViewById<ProgressBar>(R.id.user_account_progress).hideView()

        userAccountView.findViewById<TextView>(R.id.error_text).showView()
        userAccountView.findViewById<View>(R.id.not_logged_layout).hideView()
        userAccountView.findViewById<View>(R.id.user_profile_layout).hideView()
    }


}
