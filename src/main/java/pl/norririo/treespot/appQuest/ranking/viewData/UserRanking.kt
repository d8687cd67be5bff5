/*
 * Each instance passes the shared counter's current value to Entity, then init increments it: 0,
 * 1, 2.
 */
package pl.norririo.treespot.appQuest.ranking.viewData

import pl.norririo.library.baseEntity.Entity

data class UserRanking(
    val login: String,
    val score: Int,
    val no: Int,
    val isUser: Boolean,
) : Entity(id) {
    companion object {
        var id = 0
    }

    init {
        id++
    }
}
