package pl.norririo.library.appReviewLibrary.review

import android.content.Context

private const val LAUNCHES_BEFORE_ASKING = 5

class Review(val shouldAskForReview: Boolean)

/** Ask after [LAUNCHES_BEFORE_ASKING] launches unless settled; creating it counts one launch. */
class ReviewFactory(context: Context) {

    private val storage = ReviewStorage(context)

    init {
        storage.countLaunch()
    }

    fun create(): Review =
        Review(shouldAskForReview = !storage.isSettled && storage.launchCount >= LAUNCHES_BEFORE_ASKING)
}
