/*
 * Custom layout that inflates view_quest_profile_progress and shows the user's quest level: its
 * picture, its name, and a line giving either the points missing to the next level or a top-level
 * message. NoLevel hides both texts and leaves the picture untouched. Level and MaxLevel show the
 * texts again, so a later bind restores what a NoLevel bind hid. The views exist only after init,
 * and bind looks them up on each call.
 */
package pl.norririo.treespot.appQuest.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.user.UserLevel
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

class QuestProfileProgressView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    init {
        layoutInflater.inflate(R.layout.view_quest_profile_progress, this, true)
    }

    fun bind(userLevel: UserLevel?) {
        // Null changes nothing, so visibility and texts stay as an earlier bind left them.
        when (userLevel) {
            null -> {}
            UserLevel.NoLevel -> {
                findViewById<TextView>(R.id.level_name).hideView()
                findViewById<TextView>(R.id.next_level_text).hideView()
            }
            is UserLevel.Level -> {
                findViewById<TextView>(R.id.level_name).showView()
                findViewById<TextView>(R.id.next_level_text).showView()
                // Requests the level picture at ImageSize.MEDIUM, passing the no_photo drawable
                // resource along, and loads the result into image_level.
                userLevel.questLevel.getPhoto(
                    ImageSize.MEDIUM,
                    Photo.Resource(R.drawable.no_photo)
                ).load(context).loadInto(findViewById<ImageView>(R.id.image_level))

                findViewById<TextView>(R.id.level_name).text = userLevel.questLevel.name
                val missingPoints = userLevel.currentLevelProgress.missingPointsToNextLevel
                // missingPoints picks the plural form and, as a string, fills the first
                // placeholder, while nextLevelName fills the second; Html.fromHtml turns any
                // markup in the resource into styled text.
                findViewById<TextView>(R.id.next_level_text).text =
                    Html.fromHtml(
                        context.resources.getQuantityString(
                            R.plurals.msg_missing_points,
                            missingPoints,
                            missingPoints.toString(),
                            userLevel.nextLevelName
                        )
                    )
            }
            is UserLevel.MaxLevel -> {
                findViewById<TextView>(R.id.level_name).showView()
                findViewById<TextView>(R.id.next_level_text).showView()
                userLevel.questLevel.getPhoto(
                    ImageSize.MEDIUM,
                    Photo.Resource(R.drawable.no_photo)
                ).load(context).loadInto(findViewById<ImageView>(R.id.image_level))

                findViewById<TextView>(R.id.level_name).text = userLevel.questLevel.name
                // There is no next level here, so a fixed message replaces the missing-points
                // text.
                findViewById<TextView>(R.id.next_level_text).text =
                    context.getString(R.string.msg_max_level)
            }
        }
    }
}
