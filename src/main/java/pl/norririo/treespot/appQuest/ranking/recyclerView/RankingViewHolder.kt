/*
 * Fills one ranking row from a UserRanking. It shows the position with a trailing dot, the login's
 * first letter, a display name and the score.
 */
package pl.norririo.treespot.appQuest.ranking.recyclerView

import android.view.View
import android.widget.TextView
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

class RankingViewHolder(itemView: View) : BaseViewHolder<UserRanking>(itemView) {

	override fun bind(position: Int, entity: UserRanking) {
		itemView.findViewById<TextView>(R.id.position).text = "${entity.no}."
		// An empty login has no first character, so the letter view gets an empty string instead
		// of failing.
		itemView.findViewById<TextView>(R.id.letter).text = entity.login.firstOrNull()?.toString().orEmpty()
		// The current user's row shows the localized "you" string instead of the login, but the
		// letter above still comes from the login.
		val login = if(entity.isUser) TreespotApplication.getString(R.string.you) else entity.login
		itemView.findViewById<TextView>(R.id.user_name).text = login
		itemView.findViewById<TextView>(R.id.score).text = entity.score.toString()
	}

}
