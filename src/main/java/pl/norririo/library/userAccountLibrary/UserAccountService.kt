package pl.norririo.library.userAccountLibrary

/**
 * The server side of an account: the calls that open a session.
 */
interface UserAccountService<T> {
    suspend fun signIn(login: String, password: String): SignInResult<T>

    suspend fun signUp(login: String, password: String, name: String): SignInResult<T>
}
