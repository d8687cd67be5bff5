/*
 * Immutable UI state of an offline data module, whose defaults describe an idle, empty,
 * unsynchronised module.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

data class OfflineModuleViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val isSynchronized: Boolean = false,
    val cachedFiles: Int = 0,
    val totalFiles: Int = 0,
    val sizeMB: Float = 0f
)
