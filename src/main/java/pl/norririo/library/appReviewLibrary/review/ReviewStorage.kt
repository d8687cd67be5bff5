package pl.norririo.library.appReviewLibrary.review

import android.content.Context

/** The user's answer to the review prompt. */
enum class ReviewAnswer { RATE, LATER, NEVER }

/** What the review prompt keeps in SharedPreferences: launches since the last ask, and whether it is settled. */
class ReviewStorage(context: Context) {

    private val preferences =
        context.applicationContext.getSharedPreferences("app_review", Context.MODE_PRIVATE)

    val launchCount: Int get() = preferences.getInt(KEY_LAUNCHES, 0)

    /** True once the user rated or refused for good. */
    val isSettled: Boolean get() = preferences.getBoolean(KEY_SETTLED, false)

    fun countLaunch() {
        preferences.edit().putInt(KEY_LAUNCHES, launchCount + 1).apply()
    }

    /** RATE and NEVER end the prompts; LATER starts the launch count again. */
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
