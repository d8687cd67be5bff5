/*
 * Counts the offline map files saved on the device and drives their download and deletion. refresh
 * compares the server's map list with the MAP folder on the IO dispatcher and publishes the result
 * on the main thread. synchronize starts the background download task, and the task observer
 * reacts only while that run is pending. Every action shows a loading state first.
 */
package pl.norririo.treespot.application_settings.viewModels

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineModuleViewState
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.treespot.wspolne_dziedzictwo_gra.service.BackgroundTaskService
import pl.norririo.treespot.wspolne_dziedzictwo_gra.service.ServerFiles
import pl.norririo.treespot.wspolne_dziedzictwo_gra.service.TaskState
import pl.norririo.treespot.wspolne_dziedzictwo_gra.service.putTasks

class OfflineMapViewModel : ViewModel() {

    private val mapFiles = TreespotApplication.fileSettings.getFileProvider(FileType.MAP)

    private val mutableViewStateData = MutableLiveData<OfflineModuleViewState>()
    val viewStateData: LiveData<OfflineModuleViewState> = mutableViewStateData

    /**
     * Survives view recreation because it lives in the view model; this class only stores it.
     */
    var isPanelExpanded: Boolean = false

    /**
     * Set by synchronize and cleared on FINISHED or FAILED; the observer ignores updates while it
     * is false.
     */
    private var synchronizing = false

    // registered at creation: an earlier run's state arrives while not synchronizing
    private val taskObserver = Observer<Map<TreespotTaskConstants, TaskState>> { states ->
        if (!synchronizing) return@Observer
        // Only the map download task matters; a missing entry or any other state leaves the view
        // as it is.
        when (states[TreespotTaskConstants.DOWNLOAD_MAP_TASK]) {
            TaskState.FINISHED -> {
                synchronizing = false
                refresh()
            }
            TaskState.FAILED -> {
                synchronizing = false
                // The error state replaces the whole state, so the counts are dropped until the
                // next refresh.
                mutableViewStateData.value = OfflineModuleViewState(showError = true)
            }
            else -> Unit
        }
    }

    init {
        // Uses observeForever because a view model has no lifecycle owner; removeObserver in
        // onCleared stops it keeping this instance alive.
        BackgroundTaskService.taskStates.observeForever(taskObserver)
        refresh()
    }

    fun deleteFiles(fileProvider: FileProvider) {
        mutableViewStateData.value = OfflineModuleViewState(isLoading = true)
        viewModelScope.launch {
            // The deletion runs off the main thread, and refresh then runs back on
            // viewModelScope's main dispatcher.
            withContext(DispatcherProvider.IO) { fileProvider.deleteFiles() }
            refresh()
        }
    }

    fun synchronize() {
        synchronizing = true
        mutableViewStateData.value = OfflineModuleViewState(isLoading = true)
        BackgroundTaskService.start(
            TreespotApplication.instance, Bundle().putTasks(TreespotTaskConstants.DOWNLOAD_MAP_TASK)
        )
    }

    private fun refresh() {
        mutableViewStateData.value = OfflineModuleViewState(isLoading = true)
        viewModelScope.launch {
            // countMaps runs on IO, but the assignment happens back on the main thread, where
            // setting value is allowed.
            mutableViewStateData.value = withContext(DispatcherProvider.IO) { countMaps() }
        }
    }

    /**
     * Any exception from the map list or the file checks becomes an error state instead of
     * propagating.
     */
    private fun countMaps(): OfflineModuleViewState = try {
        val maps = ServerFiles.getMapList()
        val cached = maps.count { it.isSavedIn(mapFiles) }
        OfflineModuleViewState(
            isSynchronized = cached == maps.size,
            cachedFiles = cached,
            totalFiles = maps.size,
            sizeMB = mapFiles.sizeInBytes() / BYTES_IN_MB
        )
    } catch (e: Exception) {
        OfflineModuleViewState(showError = true)
    }

    override fun onCleared() {
        BackgroundTaskService.taskStates.removeObserver(taskObserver)
    }

    private companion object {
        const val BYTES_IN_MB = 1024f * 1024f
    }
}
