/*
 * A serializable image source, which is a drawable resource, a file path or a URL. It starts a
 * PhotoLoader that puts the image into a view.
 */
package pl.norririo.library.photo_utils_library

import android.content.Context
import androidx.annotation.DrawableRes
import kotlinx.serialization.Serializable

/** `photo.load(context).addPlaceholder(R.drawable.x).loadInto(imageView)` */
@Serializable
sealed class Photo {

    @Serializable
    data class Resource(@DrawableRes val res: Int) : Photo()

    @Serializable
    data class File(val path: String) : Photo()

    @Serializable
    data class Url(val url: String) : Photo()

    fun load(context: Context): PhotoLoader = PhotoLoader(context, this)
}
