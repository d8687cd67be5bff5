package pl.norririo.treespot.questCommon.diploma

import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

/**
 * The diploma's user name: read from and saved to the preferences; a saved name is handed to
 * onNameLoaded.
 */
abstract class BaseQuestDiplomaViewModel(
    private val questUserNamePreferences: QuestUserNamePreferences
) : BaseCoroutineViewModel() {

    abstract fun onNameLoaded(name: String)

    /** The saved name, empty when none was saved. */
    fun loadUserName(): String = questUserNamePreferences.userName

    fun saveUserName(name: String) {
        val trimmed = name.trim()
        questUserNamePreferences.userName = trimmed
        onNameLoaded(trimmed)
    }
}
