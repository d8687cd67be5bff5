/*
 * Names three stages: finding the chest, the chest rendered, and the coin clicked.
 */
package pl.norririo.framework.quest_ar_framework.helpers

enum class ChestState {
    FIND_CHEST, CHEST_RENDERED, COIN_CLICKED
}
