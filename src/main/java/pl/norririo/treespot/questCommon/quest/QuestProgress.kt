/*
 * A quest's stored progress; the repository yields NotStarted when no progress row exists and
 * Unknown for an unrecognized state.
 */
package pl.norririo.treespot.questCommon.quest

import java.util.Date
import kotlin.time.Duration

sealed class QuestProgress {
    object Unknown : QuestProgress()
    object NotStarted : QuestProgress()
    data class Started(val startDate: Date) : QuestProgress()
    data class Finished(val password: String, val gameTime: Duration, val endDate: Date) : QuestProgress()
}
