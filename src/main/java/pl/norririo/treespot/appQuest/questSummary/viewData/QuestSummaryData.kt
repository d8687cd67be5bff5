/*
 * Bundles a quest's end date, total duration, points, tasks, password and used-hint count into one
 * immutable value.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

import java.util.Date
import kotlin.time.Duration

data class QuestSummaryData(
	val endDate: Date,
	val totalTime: Duration,
	val points: QuestPoints,
	val tasks: QuestTasks,
	val password: QuestPassword,
	val usedHints: Int
)
