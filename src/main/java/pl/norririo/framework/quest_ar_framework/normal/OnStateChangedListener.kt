/*
 * Callback interface that receives the chest's new state.
 */
package pl.norririo.framework.quest_ar_framework.normal

import pl.norririo.framework.quest_ar_framework.helpers.ChestState

interface OnStateChangedListener {
    fun onStateChanged(state: ChestState)
}
