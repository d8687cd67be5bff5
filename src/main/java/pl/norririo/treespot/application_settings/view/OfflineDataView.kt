/*
 * A collapsible card that shows the state of offline data: a loading spinner, an error icon, or
 * download progress and size, with buttons to delete or synchronize files. A subclass calls bind
 * once to inflate its layout and fill in texts, assigns the click callbacks, and then passes each
 * view state to onNewOfflineDataResponse. That method routes the state through setLoading and
 * setError, and through setSynchronized and loadSize when neither applies. Expansion is tracked in
 * expanded and animated by animateFromTo, which drives the card's layout height and turns the
 * arrow in step.
 */
package pl.norririo.treespot.application_settings.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.TransitionManager
import kotlin.math.abs
import kotlin.math.min
import kotlinx.android.synthetic.main.settings_offline_data.view.*
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineModuleViewState
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.binder.OfflineDataBinder

open class OfflineDataView(
    context: Context,
    attrs: AttributeSet?
) : CardView(context, attrs), OfflineDataBinder {

    /**
     * Read only in bind, which inflates this layout into the card, so subclasses can swap it.
     */
    protected open val layoutId = R.layout.settings_offline_data
    /**
     * Expanded height in pixels. After each expand it is replaced by the measured height of
     * offline_data_root, so later collapses start from that height.
     */
    protected open var cardHeight: Int = dip(175)
    /**
     * Compared with panelExpanded in onNewOfflineDataResponse, so an animation runs only when the
     * requested state differs from this one.
     */
    private var expanded = false
    /**
     * Read when a button is clicked, not when bind runs, so callbacks assigned after bind still
     * take effect; null makes the click do nothing.
     */
    protected var onDeleteClick: (() -> Unit)? = null
    protected var onSynchronizeClick: (() -> Unit)? = null

    protected fun bind(imageRes: Int, title: String, infoText: String, downloadText: String) {
        context.layoutInflater
            .inflate(layoutId, this, true)
        // progress_view is always reached through ?., so a layout without it is accepted.
        progress_view?.isEnabled = false
        clear_files.onClick {
            onDeleteClick?.invoke()
        }
        synchronize_files.onClick {
            onSynchronizeClick?.invoke()
        }
        offline_photo_ic.setImageResource(imageRes)
        offline_photos_text.text = title
        offline_photo_info.text = infoText
        downloaded_info.text = downloadText
    }

    private fun expandPanel() {
        // Grows from 40dp to cardHeight, then switches to WRAP_CONTENT so the content can set its
        // own height.
        animateFromTo(dip(40), cardHeight) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            requestLayout()
            cardHeight = offline_data_root.height
        }
    }

    private fun collapsePanel() {
        // Shrinks back to 40dp and leaves that fixed height in place.
        animateFromTo(cardHeight, dip(40))
    }

    override fun loadSize(
        currentCount: Int,
        totalCount: Int,
        sizeInMB: Float,
        onPanelClick: (Boolean) -> Unit
    ) {
        // For example, 3 of 8 files gives 3 / 8f * 100 = 37.5, shown as 37. With totalCount 0, the
        // float division gives NaN (toInt 0) or Infinity (toInt Int.MAX_VALUE).
        val progress = (currentCount / totalCount.toFloat() * 100).toInt()
        progress_view?.progress = progress
        error_icon.visibility = View.GONE
        loading_progress.visibility = View.GONE
        showViews()

        // Sizes below 0.1 MB get two decimals, so 0.04 shows as "0.04" rather than "0.0". 2.345
        // shows as "2.3", and exactly zero shows as "0".
        val sizeText = when {
            sizeInMB == 0f -> "0"
            sizeInMB < 0.1 -> String.format("%.2f", sizeInMB)
            else -> String.format("%.1f", sizeInMB)
        }

        bindFileSize(progress, sizeText)

        // Replaces the empty handler installed while loading or in error. Each click toggles the
        // panel and reports the new state so the owner can store it.
        offline_data_root.onClick {
            if (expanded)
                collapsePanel()
            else
                expandPanel()
            expanded = !expanded
            onPanelClick(expanded)
        }
    }

    protected open fun bindFileSize(progress: Int, formattedSize: String) {
        // For example "37% (2.3 MB)".
        files_size.text = "$progress% ($formattedSize MB)"
    }

    private fun animateFromTo(from: Int, to: Int, onEnd: () -> Unit = {}) {
        // Percent is measured from the lower end whatever the direction. The arrow therefore sits
        // at 90 degrees when collapsed and at 270 degrees when expanded; a midway height gives
        // about 180.
        val total = abs(from - to)
        val lowest = min(from, to)
        ValueAnimator.ofInt(
            from,
            to
        ).apply {

            addUpdateListener {
                val value = it.animatedValue as Int
                layoutParams.height = value
                val percent = (value - lowest) / total.toFloat()
                arrow_icon.rotation = 90 + 180 * percent
                requestLayout()
            }
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // Used by expandPanel to switch to WRAP_CONTENT only once the height has
                        // reached its target.
                        onEnd()
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                }
            )
            interpolator = FastOutSlowInInterpolator()
            duration = 300
            start()
        }
    }

    /**
     * Shown by loadSize; hidden together by hideViews when loading or in error.
     */
    private fun showViews() {
        arrow_icon.visibility = View.VISIBLE
        progress_view?.visibility = View.VISIBLE
        files_size.visibility = View.VISIBLE
        downloaded_info.visibility = View.VISIBLE
    }

    private fun hideViews() {
        arrow_icon.visibility = View.GONE
        progress_view?.visibility = View.GONE
        files_size.visibility = View.GONE
        downloaded_info.visibility = View.GONE
    }

    protected fun onNewOfflineDataResponse(viewState: OfflineModuleViewState, panelExpanded: Boolean,
                                           onPanelClick: (Boolean) -> Unit) {
        val isLoading = viewState.isLoading
        val showError = viewState.showError

        // Animates the visibility changes made below. parent is cast to ViewGroup, so the card
        // must be attached.
        TransitionManager.beginDelayedTransition(parent as ViewGroup)

        // The order matters when both flags are true. setLoading hides the error icon, then
        // setError shows it and hides the spinner, so the error wins.
        setLoading(isLoading)
        setError(showError)
        if (!showError && !isLoading) {
            setSynchronized(viewState.isSynchronized)
            loadSize(
                viewState.cachedFiles,
                viewState.totalFiles,
                viewState.sizeMB,
                onPanelClick
            )
        }

        // Brings the local state in line with the stored one. For example, when the stored state
        // says expanded and expanded is false, the panel is expanded.
        if (panelExpanded != this.expanded) {
            if (panelExpanded)
                expandPanel()
            else
                collapsePanel()

            expanded = panelExpanded
        }
    }

    override fun setSynchronized(isSynchronized: Boolean) {
        synchronize_files.text = if (isSynchronized)
            context.getString(R.string.turn_off_synchronization)
        else context.getString(R.string.synchronize)
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            synchronize_files.hideView()
            clear_files.hideView()
            loading_progress.visibility = View.VISIBLE
            error_icon.visibility = View.GONE
            hideViews()
            // Panel clicks are ignored while loading
            offline_data_root.onClick { }

        } else {
            // Only the buttons come back here; the spinner and the other views are settled by
            // setError or loadSize.
            synchronize_files.visibility = View.VISIBLE
            clear_files.visibility = View.VISIBLE
        }
    }

    override fun setError(error: Boolean) {
        // A false value changes nothing; loadSize later hides the error icon.
        if (error) {
            error_icon.visibility = View.VISIBLE
            loading_progress.visibility = View.GONE
            hideViews()
            // Panel clicks are ignored while an error is shown
            offline_data_root.onClick { }
        }
    }
}
