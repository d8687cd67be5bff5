/*
 * Binds one quest row: the name as text, and the medium photo loaded into the image view, with the
 * no-photo drawable as the default passed to getPhoto and as the placeholder.
 */
package pl.norririo.treespot.appQuest.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.quest.Quest

class QuestViewHolder(itemView: View) : BaseViewHolder<Quest>(itemView) {

    override fun bind(position: Int, entity: Quest) {
        itemView.findViewById<TextView>(R.id.row_quest_name).text = entity.name
        // The placeholder is set on every bind, since rows are recycled.
        entity.getPhoto(ImageSize.MEDIUM, Photo.Resource(R.drawable.no_photo))
            .load(itemView.context)
            .addPlaceholder(R.drawable.no_photo)
            .loadInto(itemView.findViewById<ImageView>(R.id.row_quest_photo))
    }
}
