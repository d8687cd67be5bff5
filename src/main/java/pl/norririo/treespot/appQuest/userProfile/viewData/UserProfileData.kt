/*
 * Immutable bundle of one user's profile figures for display; only the ranking position is
 * nullable, and every other field must be supplied.
 */
package pl.norririo.treespot.appQuest.userProfile.viewData

import pl.norririo.treespot.appQuest.user.UserLevel
import kotlin.time.Duration

data class UserProfileData(
    val userName: String,
    val userLevel: UserLevel,
    val totalScore: Int,
    val helpUsed: Int,
    val filledPassword: Int,
    val totalGameTime: Duration,
    val finishedGames: Int,
    val solvedTasks: Int,
    val positionInRanking: Int?
)
