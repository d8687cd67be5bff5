/*
 * Request failure: network, or server failure carrying its code.
 */
package pl.norririo.library.mvvm.architecture.error

sealed class RequestFailure {
    object NetworkFailure : RequestFailure()

    data class ServerFailure(val code: Int) : RequestFailure()
}
