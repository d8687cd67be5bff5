/*
 * Keeps the running application, its settings and the server URL in companion fields, and adds
 * string and colour helpers that go through that instance.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import android.app.Application
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

abstract class TreespotApplication : Application() {

    init {
        // The instance is assigned at construction, before onCreate, but settings and baseUrl
        // still need assigning before they are first read.
        instance = this
    }

    companion object {
        lateinit var instance: TreespotApplication
        lateinit var settings: AbstractApplicationSettings

        /** The game server's base URL, ending with "/". */
        lateinit var baseUrl: String

        /**
         * A new FileSettings is built on each read.
         */
        val fileSettings: FileSettings
            get() = FileSettings(instance)

        fun getString(@StringRes res: Int): String = instance.getString(res)

        fun getColor(@ColorRes res: Int): Int = ContextCompat.getColor(instance, res)
    }
}
