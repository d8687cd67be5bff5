/*
 * Two boolean flags in a private preferences file opened from the global app context. Both read
 * false until set, and the setters use apply, which updates memory at once and writes to disk in
 * the background.
 */
package pl.norririo.treespot.application_core

import android.content.Context
import android.content.SharedPreferences
import pl.norririo.framework.core.init.Core

class ApplicationPreferences {

    private val preferences: SharedPreferences =
        Core.appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    var wasFirstTimeRun: Boolean
        get() = preferences.getBoolean(FIRST_TIME_RUN_KEY, false)
        set(value) = preferences.edit().putBoolean(FIRST_TIME_RUN_KEY, value).apply()

    var wasHomeDialogSeen: Boolean
        get() = preferences.getBoolean(HOME_DIALOG_SEEN_KEY, false)
        set(value) = preferences.edit().putBoolean(HOME_DIALOG_SEEN_KEY, value).apply()

    private companion object {
        const val PREFERENCES_NAME = "application_preferences"
        const val FIRST_TIME_RUN_KEY = "was_first_time_run"
        const val HOME_DIALOG_SEEN_KEY = "was_home_dialog_seen"
    }
}
