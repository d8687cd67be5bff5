package pl.norririo.framework.core.init

import android.content.Context

/**
 * Application-wide values that the framework reads; the application sets them in onCreate.
 */
object Core {

    lateinit var appContext: Context
}
