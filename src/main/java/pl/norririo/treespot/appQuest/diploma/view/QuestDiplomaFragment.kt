/*
 * Shows the diploma for a finished quest, with its photo, title, player name, score, total time
 * and hints used, and lets the player share it as an image. The view model comes from the diploma
 * navigation graph's store, so every screen in that graph shares one instance. Once view state is
 * restored, the fragment subscribes to the view model's state and then starts it with the quest id
 * from the arguments. Each non-null state is drawn field by field. If the name is empty, a dialog
 * asks for one and passes it back to the view model.
 */
package pl.norririo.treespot.appQuest.diploma.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.android_utils_library.bitmap.saveToCache
import pl.norririo.library.android_utils_library.shareImage
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.duration.toStringColon
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setHtml
import pl.norririo.library.view_utils_library.toBitmap
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewState
import pl.norririo.treespot.appQuest.util.prepareStatusBar
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.quest.getQuestId
import kotlin.time.Duration

internal class QuestDiplomaFragment : Fragment(R.layout.fragment_get_diploma) {
    // Shared across the quest diploma navigation graph, created through Koin
    private val viewModel: QuestDiplomaViewModel by createViewModelLazy(
        QuestDiplomaViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_quest_diploma).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().prepareStatusBar(context!!, R.color.brand_primary)
        // The back icon sits inside the included toolbar, so it is found through the toolbar view,
        // and tapping it pops this destination off the back stack.
        view.findViewById<View>(
            R.id.toolbar
        ).findViewById<ImageView>(
            R.id.toolbar_navigation_icon
        ).onClick { findNavController().popBackStack() }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observing with viewLifecycleOwner ties the subscription to the current view, so a
        // recreated view gets its own observer and no rendering targets a destroyed view.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        // The arguments can be missing, so start may receive a null quest id.
        viewModel.start(arguments?.getQuestId())
        requireView().findViewById<MaterialButton>(R.id.share)
            .onClick {
                // Sharing runs in the view lifecycle scope, so it is cancelled if the view is
                // destroyed mid-share.
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    shareDiploma(fileProviderAuthority)
                }
            }
    }

    private fun renderViewState(questDiplomaViewState: QuestDiplomaViewState) {
        // A state whose questData is null draws nothing and leaves the views as they were.
        questDiplomaViewState.questData?.let { questData ->
            with(questData) {
                // When the quest has no large photo, the no_photo drawable is used instead, and it
                // also shows as the placeholder while loading.
                questDetail
                    .getPhoto(ImageSize.LARGE, Photo.Resource(R.drawable.no_photo))
                    .load(requireContext())
                    .addPlaceholder(R.drawable.no_photo)
                    .loadInto(requireView().findViewById(R.id.imageView))
                renderTitle(questTitle)
                renderUserName(userName)
                renderResult(questUserPoints, questTotalPoints)
                renderTotalTime(totalGameTime)
                renderUsedHints(usedHints)
            }
        }
    }

    private fun renderUsedHints(usedHints: Int) {
        requireView().findViewById<TextView>(R.id.hints_value).text = usedHints.toString()
    }

    private fun renderTotalTime(totalGameTime: Duration) {
        requireView().findViewById<TextView>(R.id.time_value).text =
            totalGameTime.toStringColon()
    }

    private fun renderUserName(userName: String) {
        // An empty name means none is stored yet. Empty input is not allowed, so the dialog can
        // only be confirmed with some text. Cancelling it closes the whole activity, not just this
        // screen.
        if (userName.isNotEmpty())
            requireView().findViewById<TextView>(R.id.diploma_name).text = userName
        else
            MaterialDialog.Builder(requireContext())
                .input("", "", false) { _, name ->
                    viewModel.saveUserName(name.toString())
                }
                .title(getString(R.string.congratulations))
                .content(getString(R.string.msg_quest_finished_enter_name_get_diploma))
                .titleGravity(GravityEnum.CENTER)
                .cancelListener { activity?.finish() }
                .build()
                .show()
    }

    private fun renderTitle(questName: String) {
        requireView().findViewById<TextView>(R.id.diploma_text).setHtml(
            getString(R.string.msg_quest_result, questName)
        )
    }

    /**
     * For example, 7 points out of 10 shows as "7/10".
     */
    private fun renderResult(userScore: Int, totalScore: Int) {
        requireView().findViewById<TextView>(R.id.result_value).text = "$userScore/$totalScore"
    }

    /**
     * The bitmap is captured on the main thread and cached on the IO dispatcher, and only the
     * share call returns to the main dispatcher.
     */
    private suspend fun shareDiploma(authority: String) {
        // The whole diploma frame is drawn into one bitmap, so the shared image matches what is on
        // screen.
        val photo = requireView().findViewById<ConstraintLayout>(R.id.diploma_frame).toBitmap()
        withContext(DispatcherProvider.IO) {
            val image = photo.saveToCache(requireContext(), authority)

            withContext(DispatcherProvider.main) {
                // If caching returned no image, this throws a NullPointerException instead of
                // sharing.
                requireContext().shareImage(image!!)
            }
        }
    }

    /**
     * This authority is passed to saveToCache together with the bitmap when the diploma is cached
     * for sharing.
     */
    private val fileProviderAuthority = "pl.norririo.treespot.wspolne_dziedzictwo_gra"
}
