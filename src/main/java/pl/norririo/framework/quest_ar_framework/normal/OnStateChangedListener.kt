package pl.norririo.framework.quest_ar_framework.normal

import pl.norririo.framework.quest_ar_framework.helpers.ChestState

/**
 * Implemented by the activity hosting [ModelChestFragment]; the fragment reports the chest's state
 * through it.
 */
interface OnStateChangedListener {
    fun onStateChanged(state: ChestState)
}
