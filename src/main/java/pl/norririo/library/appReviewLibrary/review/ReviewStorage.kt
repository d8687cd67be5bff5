/*
 * Keeps the app-review state in private SharedPreferences as a launch counter and a settled flag.
 * RATE and NEVER set the flag, while LATER resets the counter to zero, so counting starts over.
 */
package pl.norririo.library.appReviewLibrary.review

import android.content.Context

enum class ReviewAnswer { RATE, LATER, NEVER }

class ReviewStorage(context: Context) {

    private val preferences =
        context.applicationContext.getSharedPreferences("app_review", Context.MODE_PRIVATE)

    val launchCount: Int get() = preferences.getInt(KEY_LAUNCHES, 0)

    val isSettled: Boolean get() = preferences.getBoolean(KEY_SETTLED, false)

    fun countLaunch() {
        // apply writes to disk in the background, but a read made right after already sees the new
        // count in memory.
        preferences.edit().putInt(KEY_LAUNCHES, launchCount + 1).apply()
    }

    fun saveAnswer(answer: ReviewAnswer) {
        preferences.edit().apply {
            when (answer) {
                ReviewAnswer.RATE, ReviewAnswer.NEVER -> putBoolean(KEY_SETTLED, true)
                ReviewAnswer.LATER -> putInt(KEY_LAUNCHES, 0)
            }
        }.apply()
    }

    private companion object {
        const val KEY_LAUNCHES = "launch_count"
        const val KEY_SETTLED = "settled"
    }
}
