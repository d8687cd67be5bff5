package pl.norririo.treespot.questCommon.quest

import java.util.Date
import kotlin.time.Duration

/**
 * The user's progress in a quest. password holds the collected letters in task order, with
 * QuestPasswordManager.MISSING_LETTER for each task whose letter was not earned.
 */
sealed class QuestProgress {
    object Unknown : QuestProgress()
    object NotStarted : QuestProgress()
    data class Started(val startDate: Date, val password: String) : QuestProgress()
    data class Finished(
        val password: String,
        val gameTime: Duration,
        val startDate: Date,
        val endDate: Date
    ) : QuestProgress()
}
