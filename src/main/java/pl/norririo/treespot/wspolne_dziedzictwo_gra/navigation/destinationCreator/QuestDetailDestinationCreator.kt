/*
 * Describes the route to one quest's detail screen as an ordered pair of destinations: quest home
 * with no extras, then quest detail with the quest id in its bundle. The creator is Parcelable so
 * it can travel inside a Bundle, and questId is the only state written to and read back from the
 * parcel.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.destinationCreator

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.core.destination.Destination
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R

class QuestDetailDestinationCreator(val questId: QuestId) : DestinationCreator {

    override fun navigate(): List<Destination> = listOf(
        Destination(
            R.id.feature_quest_home
        ),
        Destination(
            R.id.quest_detail_feature,
            Bundle().putQuestId(questId = questId)
        )
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(questId, flags)
    }

    companion object CREATOR : Parcelable.Creator<QuestDetailDestinationCreator> {
        override fun createFromParcel(parcel: Parcel): QuestDetailDestinationCreator {
            return QuestDetailDestinationCreator(
                parcel.readParcelable<QuestId>(QuestDetailDestinationCreator::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<QuestDetailDestinationCreator?> {
            return arrayOfNulls(size)
        }
    }
}
