/*
 * Diploma screen state: loading flag, error flag and the loaded data.
 */
package pl.norririo.treespot.appQuest.diploma.viewData

data class QuestDiplomaViewState(
    val isLoading: Boolean = false,
    val error: Boolean = false,
    val questData: QuestData? = null
)
