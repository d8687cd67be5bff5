/*
 * The three ways a chest quest can open, as chosen by QuestArStarter.
 */
package pl.norririo.framework.quest_ar_framework.ar

enum class SceneFormCompatibilityResult {

    AR, MODELS, NONE
}
