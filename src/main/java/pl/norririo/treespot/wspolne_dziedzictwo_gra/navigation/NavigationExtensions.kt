/*
 * Stores a navigation destination id in a Bundle under a private key and starts AppActivity with
 * that Bundle as extras. AppActivity reads the id back in its fallback routing path.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import pl.norririo.framework.core.extensions.startWithDefaultAnimation

private const val NAV_DEST_KEY = "NAV_DEST_KEY"

fun Bundle.putNavigationDestination(@IdRes destinationId: Int) {
    putInt(NAV_DEST_KEY, destinationId)
}

@IdRes fun Bundle.getNavigationDestination(): Int {
    // Returns -1 when no destination was stored.
    return getInt(NAV_DEST_KEY, -1)
}

fun Context.startWithDestination(@IdRes dest: Int, modifyBundle: Bundle.() -> Unit = {}) {
    // Caller changes run before the destination id is written, so a modifyBundle that sets
    // NAV_DEST_KEY is overwritten by dest.
    Bundle()
        .apply(modifyBundle)
        .apply { putNavigationDestination(dest) }
        .let { Intent(this, AppActivity::class.java).putExtras(it) }
        .run(::startWithDefaultAnimation)
}
