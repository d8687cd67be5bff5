/*
 * Asks the user to rate the app in an alert dialog with rate, later and never buttons, and stores
 * each choice through ReviewStorage. Rate also tries to open the store's details page for this
 * package. A cancel by back press or by a touch outside the dialog is stored as later.
 */
package pl.norririo.library.appReviewUiLibrary.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import pl.norririo.library.appReviewLibrary.review.ReviewAnswer
import pl.norririo.library.appReviewLibrary.review.ReviewStorage
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R

/** Rate (opens the store page), later or never; dismissing counts as later. */
class ReviewDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.review_title)
            .setMessage(R.string.review_message)
            .setPositiveButton(R.string.review_rate) { _, _ ->
                saveAnswer(ReviewAnswer.RATE)
                // The answer is saved before the store opens, so it is kept even when no app can
                // open the link.
                openStorePage()
            }
            .setNeutralButton(R.string.review_later) { _, _ -> saveAnswer(ReviewAnswer.LATER) }
            .setNegativeButton(R.string.review_never) { _, _ -> saveAnswer(ReviewAnswer.NEVER) }
            .create()

    /**
     * Button presses dismiss the dialog without calling onCancel, so each answer is saved only
     * once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        saveAnswer(ReviewAnswer.LATER)
    }

    private fun saveAnswer(answer: ReviewAnswer) {
        // A new ReviewStorage is made for each answer; every instance reads and writes the same
        // preferences file.
        ReviewStorage(requireContext()).saveAnswer(answer)
    }

    private fun openStorePage() {
        val context = requireContext()
        // The market scheme is opened by an installed store app; the package name comes from the
        // running context.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No store app
        }
    }
}
