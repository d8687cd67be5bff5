package pl.norririo.library.userAccountLibrary

/**
 * Answer to a sign-in or sign-up: Success opens a session, Refused means the server said no (wrong
 * login or password, login taken), Failure means no usable answer (no connection, server error).
 */
sealed class SignInResult<out T> {
    data class Success<out T>(val token: String, val userData: T) : SignInResult<T>()

    object Refused : SignInResult<Nothing>()

    object Failure : SignInResult<Nothing>()
}
