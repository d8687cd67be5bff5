/*
 * Holds the application context for the whole process, and it must be assigned before it is first
 * read.
 */
package pl.norririo.framework.core.init

import android.content.Context

object Core {
    lateinit var appContext: Context
}
