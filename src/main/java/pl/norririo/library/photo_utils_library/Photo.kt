package pl.norririo.library.photo_utils_library

import android.content.Context
import androidx.annotation.DrawableRes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A picture to show: a drawable resource, a file on the device or an http(s) url.
 * `photo.load(context).addPlaceholder(R.drawable.x).loadInto(imageView)`.
 */
@Serializable
sealed class Photo {

    @Serializable
    @SerialName("resource")
    data class Resource(@DrawableRes val res: Int) : Photo()

    /** An image file on the device, by absolute path. */
    @Serializable
    @SerialName("file")
    data class File(val path: String) : Photo()

    /** An image at a http(s) url; a `file://` url or a plain path is read from the device. */
    @Serializable
    @SerialName("url")
    data class Url(val url: String) : Photo()

    fun load(context: Context): PhotoLoader = PhotoLoader(context, this)
}
