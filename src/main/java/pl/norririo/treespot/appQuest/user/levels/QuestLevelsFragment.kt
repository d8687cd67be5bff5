/*
 * Lists every quest level as an inflated row. The levels are read from the repository on the IO
 * dispatcher, then each row's title, game count and photo are filled on the main thread and the
 * row is appended.
 */
package pl.norririo.treespot.appQuest.user.levels

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

class QuestLevelsFragment : Fragment(R.layout.fragment_quest_levels) {

    private val questLevelRepository: QuestLevelRepository by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the load is cancelled when the view is destroyed and
        // rows never land in a dead view.
        viewLifecycleOwner.lifecycleScope.launch {
            val levels = withContext(DispatcherProvider.IO) { questLevelRepository.getLevels() }
            val list = view.findViewById<LinearLayout>(R.id.levels_list)
            levels.forEach { level ->
                val row = layoutInflater.inflate(R.layout.row_quest_level, list, false)
                row.findViewById<TextView>(R.id.level_title).text = level.name
                // The count goes in twice: once to choose the plural form and once as the format
                // argument.
                row.findViewById<TextView>(R.id.level_games).text = resources.getQuantityString(
                    R.plurals.games_size, level.requiredFinishedGames, level.requiredFinishedGames
                )
                // no_photo is both the fallback handed to getPhoto and the placeholder shown while
                // the image loads.
                level.getPhoto(ImageSize.MEDIUM, Photo.Resource(R.drawable.no_photo))
                    .load(requireContext())
                    .addPlaceholder(R.drawable.no_photo)
                    .loadInto(row.findViewById<ImageView>(R.id.level_photo))
                list.addView(row)
            }
        }
    }
}
