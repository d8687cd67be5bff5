// Stand-in for rxaudiomanager (not served): gives the media manager that plays raw resources.
package github.com.coneey.rxaudiomanager

import android.content.Context
import github.com.coneey.rxaudiomanager.simpleMediaManager.SimpleMediaManager

object MediaManagerFactory {
    fun getMediaManager(context: Context) = SimpleMediaManager(context)
}
