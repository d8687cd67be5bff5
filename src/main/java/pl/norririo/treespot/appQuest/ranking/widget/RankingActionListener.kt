/*
 * Callback for a tap that opens the full ranking.
 */
package pl.norririo.treespot.appQuest.ranking.widget

interface RankingActionListener {
    fun onFullRankingClicked()
}
