/*
 * Backend contract for signing in and signing up, each returning a SignInResult.
 */
package pl.norririo.library.userAccountLibrary

interface UserAccountService<T> {
    suspend fun signIn(login: String, password: String): SignInResult<T>

    suspend fun signUp(login: String, password: String, name: String): SignInResult<T>
}
