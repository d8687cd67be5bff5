// Stand-in for rxaudiomanager (not served): plays one raw resource at a time with android.media.MediaPlayer.
package github.com.coneey.rxaudiomanager.simpleMediaManager

import android.content.Context
import android.media.MediaPlayer

interface MediaManager {
    fun loadResourceMusic(resId: Int)
    fun start()
}

class SimpleMediaManager(context: Context) : MediaManager {
    private val context = context.applicationContext
    private var player: MediaPlayer? = null

    /** A resource MediaPlayer cannot open loads nothing. */
    override fun loadResourceMusic(resId: Int) {
        player?.release()
        player = MediaPlayer.create(context, resId)?.apply {
            setOnCompletionListener { finished ->
                finished.release()
                if (player === finished) player = null
            }
        }
    }

    override fun start() {
        player?.start()
    }
}
