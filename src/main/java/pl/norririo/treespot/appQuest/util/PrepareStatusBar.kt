/*
 * Colors this activity's status bar with a color resource resolved through the given context.
 */
package pl.norririo.treespot.appQuest.util

import android.app.Activity
import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Activity.prepareStatusBar(context: Context, @ColorRes colorRes: Int) {
    window.statusBarColor = ContextCompat.getColor(context, colorRes)
}
