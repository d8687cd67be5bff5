/*
 * The sign-in and sign-up screens share this helper, which passes field values to call in the
 * order of fields. The outcome then sets the progress view, the button state and the error text.
 */
package pl.norririo.framework.questUserAccount.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import pl.norririo.library.userAccountLibrary.SignInResult
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R

/** Checks that every field is filled, runs [call], and goes back on success (closing a lone screen). */
internal fun Fragment.bindAccountForm(
    view: View,
    fields: List<EditText>,
    @StringRes refusedMessage: Int,
    call: suspend (List<String>) -> SignInResult<*>
) {
    val submit = view.findViewById<View>(R.id.account_submit)
    val progress = view.findViewById<View>(R.id.account_progress)
    val error = view.findViewById<TextView>(R.id.account_error)

    submit.setOnClickListener {
        val values = fields.map { it.text.toString() }
        // Values made only of whitespace count as blank, and values are passed on without
        // trimming.
        if (values.any { it.isBlank() }) {
            error.setText(R.string.account_fill_all_fields)
            error.visibility = View.VISIBLE
            return@setOnClickListener
        }
        error.visibility = View.GONE
        // Disabling submit prevents a second request while one is still running.
        submit.isEnabled = false
        progress.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val result = call(values)
            submit.isEnabled = true
            progress.visibility = View.GONE
            // popBackStack returns false when there is nothing left to pop, so the activity is
            // finished instead.
            when (result) {
                is SignInResult.Success -> if (!findNavController().popBackStack()) requireActivity().finish()
                SignInResult.Refused -> error.setText(refusedMessage)
                SignInResult.Failure -> error.setText(R.string.account_connection_error)
            }
            // On success the error stays hidden, because it was set to GONE before the call.
            if (result !is SignInResult.Success) error.visibility = View.VISIBLE
        }
    }
}
