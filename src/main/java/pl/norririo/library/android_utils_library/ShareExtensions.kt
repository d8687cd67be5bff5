/*
 * Opens the system chooser to share a PNG by content Uri, granting the receiving app read access.
 */
package pl.norririo.library.android_utils_library

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.shareImage(uri: Uri) {
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "image/png"
        putExtra(Intent.EXTRA_STREAM, uri)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    val chooser = Intent.createChooser(send, null)
    // Starting an activity from a context that is not an Activity needs a new task.
    if (this !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(chooser)
}
