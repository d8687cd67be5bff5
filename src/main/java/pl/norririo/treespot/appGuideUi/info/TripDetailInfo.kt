/*
 * Compound view that inflates the trip detail layout into itself. It fills in the distance,
 * duration and difficulty labels from the trip values.
 */
package pl.norririo.treespot.appGuideUi.info

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.Duration
import pl.norririo.library.units.duration.toStringMinute
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.appGuideUi.R
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

class TripDetailInfo(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var onNavigationClicked: (() -> Unit)? = null

    init {
        // Attaching to this layout makes the inflated views its children, so findViewById in bind
        // finds them.
        layoutInflater
            .inflate(R.layout.view_trip_detail_info, this, true)

    }

    fun bind(
        duration: Duration,
        distance: Distance,
        distanceFromUser: Distance?,
        difficulty: TripDifficulty
    ) {
        // Distance is shown as kilometres and metres text, and duration is shown in minutes.
        findViewById<TextView>(R.id.trip_info_distance_value).text = distance.toStringKmMetres()
        findViewById<TextView>(R.id.trip_info_duration_value).text = duration.toStringMinute()
        findViewById<TextView>(R.id.trip_info_level_value).text = difficulty.getString(context)
    }

    /**
     * Maps each difficulty to a localized label. HARD uses the difficult string, and UNDEFINED has
     * its own label.
     */
    private fun TripDifficulty.getString(context: Context) = when (this) {
        TripDifficulty.EASY -> context.getString(R.string.easy)
        TripDifficulty.MEDIUM -> context.getString(R.string.medium)
        TripDifficulty.VERY_HARD -> context.getString(R.string.very_hard)
        TripDifficulty.HARD -> context.getString(R.string.difficult)
        TripDifficulty.UNDEFINED -> context.getString(R.string.undefined)

    }

}
