/*
 * Asks the user to confirm a quest reset. On the positive button it reads the quest id from the
 * arguments and passes it to onResetClick, which does nothing until set. requireArguments throws
 * if no arguments were set, and a missing id does nothing.
 */
package pl.norririo.treespot.appQuest.detail

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId

class ResetQuestDialog : DialogFragment() {

    var onResetClick: (QuestId) -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.quest_reset_title)
            .setMessage(R.string.quest_reset_message)
            .setPositiveButton(R.string.quest_reset_confirm) { _, _ ->
                requireArguments().getQuestId()?.let { onResetClick(it) }
            }
            .setNegativeButton(R.string.quest_cancel, null)
            .create()
}
