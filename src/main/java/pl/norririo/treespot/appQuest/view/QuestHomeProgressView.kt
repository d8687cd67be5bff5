/*
 * Custom layout that inflates view_quest_home_progress into itself and fills it from a UserLevel:
 * the level number, a pluralised count of finished games, and a circular bar showing progress
 * through the current level. The child views exist only once init has run, and bind looks each one
 * up by id on every call. Each case writes only the views it handles, so NoLevel sets both texts
 * but leaves the bar at whatever value it had before.
 */
package pl.norririo.treespot.appQuest.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.budiyev.android.circularprogressbar.CircularProgressBar
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.user.UserLevel

class QuestHomeProgressView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    init {
        // Passing true attaches the inflated views to this layout, which is what lets bind find
        // them by id.
        layoutInflater
            .inflate(R.layout.view_quest_home_progress, this, true)
    }

    /**
     * Lint is silenced because the level text is set from raw numbers rather than a string
     * resource.
     */
    @SuppressLint("SetTextI18n")
    fun bind(userLevel: UserLevel?) {
        // A null level changes nothing, so the views keep whatever an earlier bind showed.
        when (userLevel) {
            null -> {}
            UserLevel.NoLevel -> {
                findViewById<TextView>(R.id.quest_progress_level_value).apply {
                    text = "0"
                }
                findViewById<TextView>(R.id.quest_progress_points_value).apply {
                    // Quantity 0 picks the plural form for zero and also fills the count
                    // placeholder.
                    text = context.resources.getQuantityString(R.plurals.games_size, 0, 0)
                }
            }
            is UserLevel.Level -> {
                findViewById<TextView>(R.id.quest_progress_level_value).apply {
                    text = userLevel.levelIndex.toString()
                }
                findViewById<TextView>(R.id.quest_progress_points_value).apply {
                    text = context.resources.getQuantityString(
                        R.plurals.games_size,
                        userLevel.userFinishedGames,
                        userLevel.userFinishedGames
                    )
                }

                // Percent of the level done (the bar's maximum is 100), e.g. 3 of 4 games gives
                // 75; toFloat keeps the division from truncating to 0.
                val progress =
                    userLevel.currentLevelProgress.userGamesInLevel.toFloat() /
                            userLevel.currentLevelProgress.totalGamesInLevel * 100

                findViewById<CircularProgressBar>(R.id.quest_points_progress).apply {
                    setProgress(progress)
                }
            }
            is UserLevel.MaxLevel -> {
                findViewById<TextView>(R.id.quest_progress_level_value).apply {
                    text = userLevel.levelIndex.toString()
                }
                findViewById<TextView>(R.id.quest_progress_points_value).apply {
                    text = context.resources.getQuantityString(
                        R.plurals.games_size, userLevel.userFinishedGames, userLevel
                            .userFinishedGames
                    )
                }

                // MaxLevel pins the bar full at 100 instead of computing a fraction.
                findViewById<CircularProgressBar>(R.id.quest_points_progress).apply {
                    setProgress(100f)
                }
            }
        }
    }
}
