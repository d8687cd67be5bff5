/*
 * Enum constants that pair a string key with a TaskType, so each can act as a ServiceTask and be
 * passed in a Parcel. The Parcel holds the constant's name, not its key. The Creator reads that
 * name back with valueOf, so a task survives the Parcel round trip by name. toString returns the
 * key.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskType

enum class TreespotTaskConstants(
    override val key: String,
    override val type: TaskType
) : ServiceTask,
    Parcelable {

    UPDATE_DATABASE_TASK("updateDatabaseTask", TaskType.DATABASE),
    DOWNLOAD_PICTURES_TASK("downloadPicturesTask", TaskType.OFFLINE_PHOTOS),
    DOWNLOAD_AUDIO_TASK("downloadAudioTask", TaskType.OFFLINE_MULTIMEDIA),
    DOWNLOAD_PANORAMA_TASK("downloadPanoramaTask", TaskType.OFFLINE_MULTIMEDIA),
    DOWNLOAD_MAP_TASK("downloadMapTask", TaskType.OFFLINE_MAP),
    CREATE_NAVIGATION_ROUTER_TASK("createNavigationRouterTask", TaskType.MAP),
    CREATE_ANY_ROUTER_TASK("createAnyRouterTask", TaskType.MAP),
    CREATE_BASE_ROUTER_TASK("createBaseRouterTask", TaskType.MAP),
    CLEAR_IMAGE_CACHE("clearImageCache", TaskType.MULTIMEDIA),
    LOAD_GPX_FILES("loadGpxFiles", TaskType.MAP),
    EXTRACT_AUDIO_FILES("extractAudioFiles", TaskType.MAP),
    LOAD_ROUTER_PARAM_COLORS("loadRouterParamColors", TaskType.MAP),
    DOWNLOAD_GPX_TASK("downloadGpxTask", TaskType.MAP)
    ;

    /**
     * Gives the key rather than the constant name, e.g. "updateDatabaseTask" for
     * UPDATE_DATABASE_TASK.
     */
    override fun toString(): String {
        return key
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes name, not key, because createFromParcel rebuilds the constant with valueOf, which
        // matches constant names only.
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<TreespotTaskConstants> {
        /**
         * Throws if the Parcel holds a null string (via !!) or a string that matches no constant
         * name (via valueOf).
         */
        override fun createFromParcel(parcel: Parcel) =
            valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<TreespotTaskConstants?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TreespotTaskConstants> = Creator()
    }
}
