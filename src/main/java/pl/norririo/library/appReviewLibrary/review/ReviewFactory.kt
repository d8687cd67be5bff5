package pl.norririo.library.appReviewLibrary.review

import android.content.Context

class Review(val shouldAskForReview: Boolean)

/** Ask after [launchesBeforeAsking] launches unless settled; creating it counts one launch. */
class ReviewFactory(context: Context, private val launchesBeforeAsking: Int = 5) {

    private val storage = ReviewStorage(context)

    init {
        storage.countLaunch()
    }

    fun create(): Review =
        Review(shouldAskForReview = !storage.isSettled && storage.launchCount >= launchesBeforeAsking)
}
