/*
 * Diploma view model base. saveUserName trims and stores the name and passes the trimmed name to
 * onNameLoaded. loadUserName only returns the stored name, empty if none, without calling the
 * hook.
 */
package pl.norririo.treespot.questCommon.diploma

import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

abstract class BaseQuestDiplomaViewModel(
    private val questUserNamePreferences: QuestUserNamePreferences
) : BaseCoroutineViewModel() {

    abstract fun onNameLoaded(name: String)

    fun loadUserName(): String = questUserNamePreferences.userName

    fun saveUserName(name: String) {
        val trimmed = name.trim()
        questUserNamePreferences.userName = trimmed
        onNameLoaded(trimmed)
    }
}
