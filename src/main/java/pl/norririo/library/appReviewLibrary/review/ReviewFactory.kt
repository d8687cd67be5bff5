package pl.norririo.library.appReviewLibrary.review

import android.content.Context

/** Whether to ask the user for a review now. */
class Review(val shouldAskForReview: Boolean)

/**
 * Decides on the review prompt: ask once the app has been launched [launchesBeforeAsking] times
 * (since install or since the last "later") and the user hasn't rated or refused. Creating the
 * factory counts one launch, so keep one per process (a Koin single).
 */
class ReviewFactory(context: Context, private val launchesBeforeAsking: Int = 5) {

    private val storage = ReviewStorage(context)

    init {
        storage.countLaunch()
    }

    fun create(): Review =
        Review(shouldAskForReview = !storage.isSettled && storage.launchCount >= launchesBeforeAsking)
}
