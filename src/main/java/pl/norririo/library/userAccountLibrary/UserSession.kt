package pl.norririo.library.userAccountLibrary

/**
 * The user's session: signed in with the server's token and the user's data, or signed out.
 */
sealed class UserSession<out T> {
    data class OnSignedIn<out T>(val token: String, val userData: T) : UserSession<T>()

    object OnSignedOut : UserSession<Nothing>()
}
