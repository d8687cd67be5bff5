/*
 * Maps a count of finished games onto quest levels sorted by required games. It returns no level,
 * the top level, or a level with its progress toward the next one.
 */
package pl.norririo.treespot.appQuest.user

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

class LevelPointsCalculator(levels: List<QuestLevel>) {

    private val levels = levels.sortedBy { it.requiredFinishedGames }

    fun calculate(finishedGames: Int): UserLevel {
        // Last level whose requirement is met. For example, with requirements 0, 5 and 10 and 7
        // games, the index is 1, so the result is level 2 with 3 games missing and 2 of 5 played.
        val index = levels.indexOfLast { it.requiredFinishedGames <= finishedGames }
        if (index < 0) return UserLevel.NoLevel
        val level = levels[index]
        val nextLevel = levels.getOrNull(index + 1)
            ?: return UserLevel.MaxLevel(index + 1, finishedGames, level)
        return UserLevel.Level(
            levelIndex = index + 1,
            userFinishedGames = finishedGames,
            currentLevelProgress = UserLevel.LevelProgress(
                missingPointsToNextLevel = nextLevel.requiredFinishedGames - finishedGames,
                userGamesInLevel = finishedGames - level.requiredFinishedGames,
                totalGamesInLevel = nextLevel.requiredFinishedGames - level.requiredFinishedGames
            ),
            nextLevelName = nextLevel.name,
            questLevel = level
        )
    }
}
