/*
 * Shows a Photo in an ImageView, with an optional placeholder. Resources and files load on the
 * calling thread. URLs download on a shared pool of two daemon threads, and the result is posted
 * back to the view. A weak map from each view to its latest requested photo decides whether a
 * finished download still applies.
 */
package pl.norririo.library.photo_utils_library

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.Executors

/** Urls download in the background while the placeholder shows. */
class PhotoLoader(private val context: Context, private val photo: Photo) {

    @DrawableRes
    private var placeholder: Int? = null

    fun addPlaceholder(@DrawableRes res: Int): PhotoLoader = apply { placeholder = res }

    fun loadInto(imageView: ImageView) {
        // A late download for a view since given another photo is dropped.
        synchronized(requests) { requests[imageView] = photo }
        when (photo) {
            is Photo.Resource -> imageView.setImageDrawable(ContextCompat.getDrawable(context, photo.res))
            is Photo.File -> show(imageView, BitmapFactory.decodeFile(photo.path))
            is Photo.Url -> {
                show(imageView, null)
                downloads.execute {
                    val bitmap = download(photo.url)
                    imageView.post {
                        // Photos compare by value, so two Url photos with the same url count as
                        // one request, and either download may set the image.
                        if (synchronized(requests) { requests[imageView] } == photo) show(imageView, bitmap)
                    }
                }
            }
        }
    }

    /**
     * A null bitmap, from a file that fails to decode or from a failed download, shows the
     * placeholder if one is set and otherwise clears the image.
     */
    private fun show(imageView: ImageView, bitmap: Bitmap?) {
        val res = placeholder
        when {
            bitmap != null -> imageView.setImageBitmap(bitmap)
            res != null -> imageView.setImageResource(res)
            else -> imageView.setImageDrawable(null)
        }
    }

    /**
     * Any failure, such as a malformed URL, a timeout or undecodable data, becomes null; show then
     * falls back to the placeholder.
     */
    private fun download(url: String): Bitmap? = try {
        val connection = URL(url).openConnection()
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        connection.getInputStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        null
    }

    private companion object {
        const val TIMEOUT_MS = 15_000
        /**
         * Weak keys let views that nothing else references drop out of the map without explicit
         * removal.
         */
        val requests = WeakHashMap<ImageView, Photo>()
        val downloads = Executors.newFixedThreadPool(2) { runnable ->
            Thread(runnable, "photo-download").apply { isDaemon = true }
        }
    }
}
