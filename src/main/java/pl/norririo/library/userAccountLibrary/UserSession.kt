/*
 * Session state: signed in with a token and user data, or signed out.
 */
package pl.norririo.library.userAccountLibrary

sealed class UserSession<out T> {
    data class OnSignedIn<out T>(val token: String, val userData: T) : UserSession<T>()

    object OnSignedOut : UserSession<Nothing>()
}
