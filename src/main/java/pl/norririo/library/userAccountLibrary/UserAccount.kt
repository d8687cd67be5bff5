/*
 * Holds the session for user data type T. signIn and signUp delegate to the service, and on
 * Success only they store the token and the JSON user data and post OnSignedIn. signOut clears
 * every key in this preferences file and posts OnSignedOut. The LiveData starts from the stored
 * session, and getUserSession reads preferences again on each call.
 */
package pl.norririo.library.userAccountLibrary

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** The session (token, user data as JSON) in SharedPreferences. */
class UserAccount<T>(
    context: Context,
    private val serializer: KSerializer<T>,
    private val service: UserAccountService<T>
) {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * readSession uses preferences and json, so both must be declared above this line, because
     * properties initialize in declaration order.
     */
    private val sessionData = MutableLiveData<UserSession<T>>(readSession())

    fun observeUserSession(owner: LifecycleOwner, block: (UserSession<T>) -> Unit) {
        sessionData.observe(owner) { block(it) }
    }

    fun getUserSession(): UserSession<T> = readSession()

    suspend fun signIn(login: String, password: String): SignInResult<T> =
        service.signIn(login, password).also(::saveIfSuccess)

    suspend fun signUp(login: String, password: String, name: String): SignInResult<T> =
        service.signUp(login, password, name).also(::saveIfSuccess)

    fun signOut() {
        preferences.edit().clear().apply()
        // postValue delivers on the main thread later, so observers see the change after this
        // returns and may get only the last of several quick posts.
        sessionData.postValue(UserSession.OnSignedOut)
    }

    private fun saveIfSuccess(result: SignInResult<T>) {
        // Refused and Failure leave the stored session as it was, so an earlier sign-in is kept.
        if (result !is SignInResult.Success) return
        preferences.edit()
            .putString(TOKEN_KEY, result.token)
            .putString(USER_DATA_KEY, json.encodeToString(serializer, result.userData))
            .apply()
        sessionData.postValue(UserSession.OnSignedIn(result.token, result.userData))
    }

    private fun readSession(): UserSession<T> {
        val token = preferences.getString(TOKEN_KEY, null)
        val userData = preferences.getString(USER_DATA_KEY, null)
        if (token == null || userData == null) return UserSession.OnSignedOut
        // Unreadable user data counts as signed out
        return runCatching { UserSession.OnSignedIn(token, json.decodeFromString(serializer, userData)) }
            .getOrDefault(UserSession.OnSignedOut)
    }

    private companion object {
        const val PREFERENCES_NAME = "user_account_session"
        const val TOKEN_KEY = "token"
        const val USER_DATA_KEY = "user_data"
    }
}
