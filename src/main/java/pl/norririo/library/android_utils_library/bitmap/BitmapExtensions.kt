/*
 * Writes a bitmap as a PNG into a "shared" cache folder and returns a FileProvider content Uri for
 * it, or null when writing fails.
 */
package pl.norririo.library.android_utils_library.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

fun Bitmap.saveToCache(context: Context, authority: String): Uri? = try {
    val folder = File(context.cacheDir, "shared").apply { mkdirs() }
    val file = File(folder, "image_${System.currentTimeMillis()}.png")
    file.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
    FileProvider.getUriForFile(context, authority, file)
} catch (e: IOException) {
    null
} catch (e: IllegalArgumentException) {
    null
}
