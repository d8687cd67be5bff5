/*
 * Shows long-duration snackbars saying that an item was added to or removed from favourites,
 * tinted with the given colours. Each show method picks the anchor: the optional view passed to
 * the constructor, or the activity's content view if there is none. Both prepare overloads build
 * the snackbar and then pass it through a shared styling step. That step sets the action text
 * colour, the background colour and an alpha of 0.9.
 */
package pl.norririo.treespot.appGuideUi.favourites

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.appGuideUi.R

class FavouritesSnackbar(
    private val context: Context,
    private val view: View? = null
) {

    /**
     * Default colours are white text on the theme's colorPrimary, resolved from the context when
     * the method is called.
     */
    fun showAdded(
        textColor: Int = loadColor(context, R.color.white),
        backgroundColor: Int = loadColor(context, getAttrColorRes(context, R.attr.colorPrimary)),
        setAction: Boolean = true,
        startPlanner: () -> Unit,
    ) {
        if (view == null) {
            prepareSnackbar(
                R.string.added_to_favorites,
                textColor,
                backgroundColor,
            ).apply {
                // The optional action is labelled with the see string and calls startPlanner when
                // tapped.
                if (setAction) setAction(context.getString(R.string.see)) { startPlanner() }
            }.show()
        } else {
            prepareSnackbar(
                R.string.added_to_favorites,
                view,
                textColor,
                backgroundColor
            ).apply {
                if (setAction) setAction(context.getString(R.string.see)) { startPlanner() }
            }.show()
        }
    }

    fun showRemoved(
        textColor: Int = loadColor(context, R.color.white),
        backgroundColor: Int = loadColor(context, getAttrColorRes(context, R.attr.colorPrimary)),
    ) {

        if (view == null) prepareSnackbar(
            R.string.removed_from_favorites,
            textColor,
            backgroundColor
        ).show()
        else prepareSnackbar(
            R.string.removed_from_favorites,
            view,
            textColor,
            backgroundColor
        ).show()
    }


    /**
     * This overload anchors to android.R.id.content, which it finds by casting the context to
     * Activity, so it needs an Activity context.
     */
    fun prepareSnackbar(text: Int, textColor: Int, backgroundColor: Int): Snackbar {
        return Snackbar.make(
            (context as Activity).findViewById(android.R.id.content),
            context.getString(text),
            Snackbar.LENGTH_LONG
        ).setAndGetSnackbar(textColor, backgroundColor)
    }

    fun prepareSnackbar(
        text: Int,
        view: View,
        textColor: Int,
        backgroundColor: Int,
    ): Snackbar {
        return Snackbar.make(
            view,
            context.getString(text),
            Snackbar.LENGTH_LONG
        ).setAndGetSnackbar(textColor, backgroundColor)
    }

    private fun Snackbar.setAndGetSnackbar(

        textColor: Int,
        backgroundColor: Int
    ): Snackbar {
        setActionTextColor(textColor)
        view.run {
            setBackgroundColor(backgroundColor)
            // Makes the snackbar slightly see-through over the content below it.
            alpha = 0.9f
        }
        return this
    }
}
