/*
 * Starts an activity with a fade transition when called from an activity, and in a new task,
 * without the animation, from any other context.
 */
package pl.norririo.framework.core.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

fun Context.startWithDefaultAnimation(intent: Intent) {
    if (this is Activity) {
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    } else {
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

fun Context.startWithBundle(bundle: Bundle, activityClass: Class<*>) =
    startWithDefaultAnimation(Intent(this, activityClass).putExtras(bundle))
