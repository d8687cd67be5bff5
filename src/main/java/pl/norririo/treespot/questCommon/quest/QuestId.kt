/*
 * Quest id that fits in bundles. It parcels as a single long, and CREATOR rebuilds it by reading
 * that long back, so writing and reading must stay in step.
 */
package pl.norririo.treespot.questCommon.quest

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.core.id.Id

data class QuestId(override val rawValue: Long) : Id, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(rawValue)
    }

    companion object CREATOR : Parcelable.Creator<QuestId> {
        override fun createFromParcel(parcel: Parcel) = QuestId(parcel.readLong())

        override fun newArray(size: Int): Array<QuestId?> = arrayOfNulls(size)
    }
}
