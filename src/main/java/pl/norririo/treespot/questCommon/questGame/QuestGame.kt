package pl.norririo.treespot.questCommon.questGame

/** One task's result; passwordLetter is empty when not earned. */
data class QuestGame(
    val taskId: Long,
    val userScore: Int,
    val maxScore: Int,
    val helpUsedCount: Int,
    val passwordLetter: String
)
