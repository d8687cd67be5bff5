/*
 * Holds one quest task and writes it to a Parcel field by field. createFromParcel reads the fields
 * back in the same order and asserts with !! that name, type and passwordLetter are not null.
 */
package pl.norririo.framework.treespot_quest_framework.entities.task

import android.os.Parcel
import android.os.Parcelable

/** mediaFile: a chest task's coin image in the QUEST folder. */
data class QuestTask(
    val id: Long,
    val name: String,
    val type: String,
    val mediaFile: String?,
    val passwordLetter: String,
    val question: String?,
    val answer: String?,
    val hint: String?,
    val score: Int
) : Parcelable {

    /**
     * The comparison is exact, so a lowercase chest type does not count as a chest.
     */
    val isChest: Boolean
        get() = type == TYPE_CHEST

    override fun describeContents(): Int = 0

    /**
     * Any new field must go at the same position in createFromParcel, or every later field reads
     * shifted data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(mediaFile)
        parcel.writeString(passwordLetter)
        parcel.writeString(question)
        parcel.writeString(answer)
        parcel.writeString(hint)
        parcel.writeInt(score)
    }

    /**
     * The companion is named CREATOR so that Android finds it as the class's Parcelable creator
     * field.
     */
    companion object CREATOR : Parcelable.Creator<QuestTask> {
        const val TYPE_CHEST = "CHEST"

        override fun createFromParcel(parcel: Parcel) = QuestTask(
            id = parcel.readLong(),
            name = parcel.readString()!!,
            type = parcel.readString()!!,
            mediaFile = parcel.readString(),
            passwordLetter = parcel.readString()!!,
            question = parcel.readString(),
            answer = parcel.readString(),
            hint = parcel.readString(),
            score = parcel.readInt()
        )

        override fun newArray(size: Int): Array<QuestTask?> = arrayOfNulls(size)
    }
}
