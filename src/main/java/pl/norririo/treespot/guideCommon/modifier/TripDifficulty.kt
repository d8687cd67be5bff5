/*
 * Four difficulty grades plus UNDEFINED; declaration order fixes each ordinal.
 */
package pl.norririo.treespot.guideCommon.modifier

enum class TripDifficulty {
    EASY, MEDIUM, HARD, VERY_HARD, UNDEFINED
}
