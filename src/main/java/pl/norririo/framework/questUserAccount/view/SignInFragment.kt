/*
 * Sign-in screen that binds the shared account form to the login and password fields and calls the
 * injected account's signIn.
 */
package pl.norririo.framework.questUserAccount.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R

class SignInFragment : Fragment(R.layout.fragment_sign_in) {

    private val userAccount: UserAccount<QuestUserData> by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Destructuring depends on the order of the fields list, login first and then password,
        // and the refused message shows when the result is Refused.
        bindAccountForm(
            view,
            listOf(view.findViewById<EditText>(R.id.account_login), view.findViewById(R.id.account_password)),
            R.string.account_sign_in_refused
        ) { (login, password) -> userAccount.signIn(login, password) }
    }
}
