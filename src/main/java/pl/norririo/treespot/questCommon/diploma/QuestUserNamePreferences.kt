/*
 * Keeps one user name in its own private preferences file, opened from the application context; a
 * missing name reads as empty, and writes go through apply.
 */
package pl.norririo.treespot.questCommon.diploma

import android.content.Context

class QuestUserNamePreferences(context: Context) {

    private val preferences =
        context.applicationContext.getSharedPreferences("quest_user_name", Context.MODE_PRIVATE)

    var userName: String
        get() = preferences.getString(USER_NAME_KEY, null).orEmpty()
        set(value) = preferences.edit().putString(USER_NAME_KEY, value).apply()

    private companion object {
        const val USER_NAME_KEY = "userName"
    }
}
