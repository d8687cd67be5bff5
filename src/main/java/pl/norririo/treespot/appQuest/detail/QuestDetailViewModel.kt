/*
 * Drives the quest detail screen. loadQuest stores the id, loads the detail and, once per view
 * model, subscribes to quest changes so that each change reloads the stored quest. Each load, run
 * on the IO dispatcher, posts a loading state, then either an error state or a success state with
 * the detail and its ready-to-play flag, followed by the distance from the newest last known
 * location. reloadQuest also starts the picture download task, and resetQuest resets the game in
 * the repository.
 */
package pl.norririo.treespot.appQuest.detail

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.wspolne_dziedzictwo_gra.service.BackgroundTaskService
import pl.norririo.treespot.wspolne_dziedzictwo_gra.service.putTasks

class QuestDetailViewModel(
    private val context: Context,
    private val questRepository: QuestRepository,
    private val questDetailRepository: QuestDetailRepository,
    private val questGameRepository: QuestGameRepository
) : BaseCoroutineViewModel() {

    /**
     * Keys the changes subscription, so repeated loadQuest calls add no second observer.
     */
    private val functionBlock = LoggingFunctionBlock()
    private val mutableViewStateLiveData = MutableLiveData<QuestDetailViewState>()
    val viewStateLiveData: LiveData<QuestDetailViewState> = mutableViewStateLiveData
    private val mutableUserDistance = MutableLiveData<Distance?>()

    /** Null without a known location. */
    val userDistance: LiveData<Distance?> = mutableUserDistance

    /**
     * The latest id from loadQuest. The change observer reads it, so after a switch it reloads the
     * new quest.
     */
    private var questId: QuestId? = null

    fun loadQuest(questId: QuestId) {
        this.questId = questId
        load(questId)
        functionBlock.executeOnce("observeQuestChanges") {
            // The emitted value is ignored; each change only triggers a load of the stored id.
            questRepository.observeQuestChanges().observeSkipNull(this) {
                this.questId?.let(::load)
            }
        }
    }

    fun reloadQuest(questId: QuestId) {
        BackgroundTaskService.start(
            context,
            Bundle().putTasks(TreespotTaskConstants.DOWNLOAD_PICTURES_TASK).putQuestId(questId)
        )
        // Loads at once. The download runs in a separate service, so pictures may arrive after
        // this load.
        load(questId)
    }

    fun resetQuest(questId: QuestId) {
        launch(DispatcherProvider.IO) { questGameRepository.resetQuest(questId) }
    }

    private fun load(questId: QuestId) {
        launch(DispatcherProvider.IO) {
            mutableViewStateLiveData.postValue(QuestDetailViewState(showLoading = true))
            // Any exception from the repository becomes null, so it shows as the error state.
            val questDetail = try {
                questDetailRepository.findQuestDetail(questId)
            } catch (e: Exception) {
                null
            }
            if (questDetail == null) {
                mutableViewStateLiveData.postValue(QuestDetailViewState(showError = true))
            } else {
                mutableViewStateLiveData.postValue(
                    QuestDetailViewState(
                        showSuccess = true,
                        questDetail = questDetail,
                        isQuestReadyToPlay = isReadyToPlay(questDetail)
                    )
                )
                // Distance from the device location to the quest's latitude and longitude; null
                // when no location is known.
                mutableUserDistance.postValue(lastKnownLocation()?.toLatLngAlt()
                    ?.distanceToPoint(LatLngAlt(questDetail.latitude, questDetail.longitude)))
            }
        }
    }

    private fun isReadyToPlay(questDetail: QuestDetail): Boolean {
        val files = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)
        // True for a quest with no media files, since all on an empty list is true.
        return questDetail.mediaFiles.all { files.getFile(it).isFile }
    }

    private fun lastKnownLocation(): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return null
        return try {
            // Among the enabled providers, takes the newest fix by time. No fix at all gives null.
            locationManager.getProviders(true)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        } catch (e: SecurityException) {
            // getLastKnownLocation throws SecurityException without location permission, and the
            // distance then stays null.
            null
        }
    }
}
