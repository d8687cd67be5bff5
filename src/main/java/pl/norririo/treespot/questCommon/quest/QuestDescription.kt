/*
 * Holds a quest's HTML description and renders it into a TextView with legacy HTML parsing.
 */
package pl.norririo.treespot.questCommon.quest

import android.widget.TextView
import androidx.core.text.HtmlCompat

data class QuestDescription(val html: String) {

    fun loadToTextView(textView: TextView) {
        textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
