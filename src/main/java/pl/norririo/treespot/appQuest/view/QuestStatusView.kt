/*
 * Text view that centres its text and sets a 100 dip minimum width, overriding any XML values
 * since init runs after attrs are read.
 */
package pl.norririo.treespot.appQuest.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import pl.norririo.library.view_utils_library.dip

class QuestStatusView(
    context: Context, attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        minWidth = context.dip(100)
    }
}
