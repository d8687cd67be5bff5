package pl.norririo.treespot.questCommon.questGame

/**
 * The result of one task of a quest: score of maxScore points, the hints used and the password
 * letter earned (empty when not earned).
 */
data class QuestGame(
    val taskId: Long,
    val userScore: Int,
    val maxScore: Int,
    val helpUsedCount: Int,
    val passwordLetter: String
)
