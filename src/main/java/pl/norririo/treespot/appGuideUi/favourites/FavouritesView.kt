/*
 * Image view showing a favourite icon tinted with the theme's colorPrimary. Callers switch between
 * the filled and the empty drawable to match the item's favourite state.
 */
package pl.norririo.treespot.appGuideUi.favourites

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.setTintColorResource
import pl.norririo.treespot.appGuideUi.R

class FavouritesView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    init {
        // Starts with the not-in-favourites look until a render method is called.
        setImageResource(R.drawable.ic_favourites_empty)
        setTintColorResource(this, getAttrColorRes(context, R.attr.colorPrimary))
    }

    fun renderInFavourites() {
        setImageResource(R.drawable.ic_favourites)
    }

    fun renderNotInFavourites() {
        setImageResource(R.drawable.ic_favourites_empty)
    }
}
