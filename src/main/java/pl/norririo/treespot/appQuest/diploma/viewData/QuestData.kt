/*
 * Holds the diploma's figures, computed by QuestResultLoaded, alongside the quest detail they came
 * from.
 */
package pl.norririo.treespot.appQuest.diploma.viewData

import pl.norririo.treespot.questCommon.quest.QuestDetail
import kotlin.time.Duration

data class QuestData(
    val questDetail: QuestDetail,
    val questTitle: String,
    val userName: String,
    val questUserPoints: Int,
    val questTotalPoints: Int,
    val totalGameTime: Duration,
    val usedHints: Int,
)
