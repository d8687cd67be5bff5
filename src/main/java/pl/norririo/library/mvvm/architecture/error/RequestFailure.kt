package pl.norririo.library.mvvm.architecture.error

/** Why a request to a server failed. */
sealed class RequestFailure {
    /** No answer: no connection, timeout. */
    object NetworkFailure : RequestFailure()

    /** The server answered with an error status. */
    data class ServerFailure(val code: Int) : RequestFailure()

    /** Anything else (a malformed answer, ...). */
    data class UnknownFailure(val cause: Throwable) : RequestFailure()
}
