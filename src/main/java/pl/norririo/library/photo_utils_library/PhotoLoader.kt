package pl.norririo.library.photo_utils_library

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.net.HttpURLConnection
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.Executors

/**
 * Puts a [Photo] into an ImageView. Resources and files load at once; a remote url is downloaded
 * on a background thread while the placeholder shows. The placeholder also stays when the
 * picture is missing or can't be decoded.
 */
class PhotoLoader(private val context: Context, private val photo: Photo) {

    @DrawableRes
    private var placeholder: Int? = null

    fun addPlaceholder(@DrawableRes res: Int): PhotoLoader = apply { placeholder = res }

    fun loadInto(imageView: ImageView) {
        // Remembers the photo the view should show now, so a late download for a view that was
        // since given another photo is dropped.
        synchronized(requests) { requests[imageView] = photo }
        when (photo) {
            is Photo.Resource -> imageView.setImageDrawable(ContextCompat.getDrawable(context, photo.res))
            is Photo.File -> show(imageView, BitmapFactory.decodeFile(photo.path))
            is Photo.Url -> {
                val localPath = localPath(photo.url)
                if (localPath != null) {
                    show(imageView, BitmapFactory.decodeFile(localPath))
                } else {
                    showPlaceholder(imageView)
                    downloads.execute {
                        val bitmap = download(photo.url)
                        imageView.post {
                            if (synchronized(requests) { requests[imageView] } == photo) show(imageView, bitmap)
                        }
                    }
                }
            }
        }
    }

    private fun show(imageView: ImageView, bitmap: Bitmap?) {
        if (bitmap != null) imageView.setImageBitmap(bitmap) else showPlaceholder(imageView)
    }

    private fun showPlaceholder(imageView: ImageView) {
        val res = placeholder
        if (res != null) imageView.setImageResource(res) else imageView.setImageDrawable(null)
    }

    private fun localPath(url: String): String? = when {
        url.startsWith("file://") -> url.removePrefix("file://")
        url.startsWith("/") -> url
        else -> null
    }

    private fun download(url: String): Bitmap? = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } else null
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        null
    }

    private companion object {
        const val TIMEOUT_MS = 15_000
        val requests = WeakHashMap<ImageView, Photo>()
        val downloads = Executors.newFixedThreadPool(2) { runnable ->
            Thread(runnable, "photo-download").apply { isDaemon = true }
        }
    }
}
