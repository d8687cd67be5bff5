/*
 * A user's level is one of three shapes: NoLevel, a Level that also carries progress toward the
 * next level and that level's name, or MaxLevel, which carries neither.
 */
package pl.norririo.treespot.appQuest.user

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

/** levelIndex counts from 1. */
sealed class UserLevel {

    object NoLevel : UserLevel()

    data class Level(
        val levelIndex: Int,
        val userFinishedGames: Int,
        val currentLevelProgress: LevelProgress,
        val nextLevelName: String,
        val questLevel: QuestLevel
    ) : UserLevel()

    data class MaxLevel(
        val levelIndex: Int,
        val userFinishedGames: Int,
        val questLevel: QuestLevel
    ) : UserLevel()

    /**
     * Not a UserLevel subtype; it only nests here as the type of Level's progress.
     */
    data class LevelProgress(
        val missingPointsToNextLevel: Int,
        val userGamesInLevel: Int,
        val totalGamesInLevel: Int
    )
}
