/*
 * Shows the summary of a finished quest. It reads the quest id from the arguments, loads on the IO
 * dispatcher, then hides the progress view and shows either the error view or the filled values.
 * The summary joins the detail's finish data and games with the repository's tasks and games. A
 * missing id, a missing detail or an unfinished quest all end in the error view, and a flag in the
 * arguments can play a fanfare.
 */
package pl.norririo.treespot.appQuest.questSummary.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import github.com.coneey.rxaudiomanager.MediaManagerFactory
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.units.duration.toStringColon
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestPassword
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestPoints
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestSummaryData
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestTasks
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import java.text.DateFormat

class QuestSummaryFragment : Fragment(R.layout.fragment_quest_summary) {

    private val questDetailRepository: QuestDetailRepository by inject()
    private val questGameRepository: QuestGameRepository by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val questId = arguments?.getQuestId()
        // Set by the finish event only; removed so that the fanfare plays once.
        if (arguments?.getBoolean("PLAY_FANFARE") == true) {
            arguments?.remove("PLAY_FANFARE")
            MediaManagerFactory.getMediaManager(requireContext()).apply {
                loadResourceMusic(R.raw.fanfare)
                start()
            }
        }
        // Bound to the view lifecycle, so the job is cancelled with the view and never touches a
        // destroyed one.
        viewLifecycleOwner.lifecycleScope.launch {
            val summary = withContext(DispatcherProvider.IO) { questId?.let(::loadSummary) }
            view.findViewById<View>(R.id.summary_progress).hideView()
            if (summary == null) view.findViewById<View>(R.id.summary_error).showView()
            else render(view, summary)
        }
    }

    private fun loadSummary(questId: QuestId): QuestSummaryData? {
        val detail = questDetailRepository.findQuestDetail(questId) ?: return null
        // Any progress other than Finished, such as a started quest, gives null and the error
        // view.
        val progress = detail.progress as? QuestProgress.Finished ?: return null
        val tasks = questGameRepository.getTasks(questId)
        val games = questGameRepository.getGames(questId)
        return QuestSummaryData(
            endDate = progress.endDate,
            totalTime = progress.gameTime,
            points = QuestPoints(detail.games.sumOf { it.userScore }, detail.games.sumOf { it.maxScore }),
            tasks = QuestTasks(games.size, tasks.size),
            password = QuestPassword(progress.password, tasks.joinToString("") { it.passwordLetter }),
            usedHints = games.sumOf { it.helpUsedCount }
        )
    }

    private fun render(view: View, summary: QuestSummaryData) {
        // Local helper that sets the text of the view with the given id.
        fun text(id: Int, value: String) {
            view.findViewById<TextView>(id).text = value
        }
        // Uses the default locale and the default date and time style.
        text(R.id.summary_end_date, DateFormat.getDateTimeInstance().format(summary.endDate))
        text(R.id.summary_total_time, summary.totalTime.toStringColon())
        text(R.id.summary_points, "${summary.points.user}/${summary.points.total}")
        text(R.id.summary_tasks, "${summary.tasks.solved}/${summary.tasks.total}")
        text(R.id.summary_password, "${summary.password.user} / ${summary.password.full}")
        text(R.id.summary_used_hints, summary.usedHints.toString())
        view.findViewById<View>(R.id.summary_values).showView()
    }
}
