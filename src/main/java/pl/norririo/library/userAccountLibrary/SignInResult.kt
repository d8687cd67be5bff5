package pl.norririo.library.userAccountLibrary

/** Refused: the server said no (wrong login or password, login taken); Failure: no usable answer. */
sealed class SignInResult<out T> {
    data class Success<out T>(val token: String, val userData: T) : SignInResult<T>()

    object Refused : SignInResult<Nothing>()

    object Failure : SignInResult<Nothing>()
}
