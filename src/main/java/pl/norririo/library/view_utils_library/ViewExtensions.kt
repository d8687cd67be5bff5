/*
 * Extension and top-level helpers for views, contexts and fragments. Each helper wraps one
 * platform or AndroidX call and keeps no state.
 */
package pl.norririo.library.view_utils_library

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import kotlin.math.roundToInt

infix fun View.onClick(block: () -> Unit) {
    setOnClickListener { block() }
}

/**
 * All the views share one block, so a click on any of them runs it.
 */
fun compoundClick(vararg views: View, block: () -> Unit) {
    views.forEach { it.onClick(block) }
}

fun View.hideView() {
    // GONE also removes the view from layout, unlike INVISIBLE.
    visibility = View.GONE
}

fun View.showView() {
    visibility = View.VISIBLE
}

/**
 * For example, dip(8) at density 2.0 gives 16, and rounding to the nearest gives dip(1) at density
 * 0.75 a value of 1.
 */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()

fun View.dip(value: Int): Int = context.dip(value)

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

val View.layoutInflater: LayoutInflater
    get() = context.layoutInflater

fun Fragment.toast(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

@ColorRes
fun getAttrColorRes(context: Context, @AttrRes attr: Int): Int {
    val value = TypedValue()
    // resolveRefs true follows references to the final resource id. If the attribute is missing or
    // holds a literal colour, resourceId stays 0.
    context.theme.resolveAttribute(attr, value, true)
    return value.resourceId
}

@ColorInt
fun loadColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun setTintColorResource(imageView: ImageView, @ColorRes colorRes: Int) {
    ImageViewCompat.setImageTintList(
        imageView,
        ColorStateList.valueOf(loadColor(imageView.context, colorRes))
    )
}

fun TextView.setHtml(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun View.toBitmap(): Bitmap {
    // coerceAtLeast(1) keeps createBitmap from throwing for a view that has not been laid out yet;
    // such a view draws into a 1×1 bitmap.
    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}
