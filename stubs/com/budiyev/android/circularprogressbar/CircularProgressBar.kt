// Stand-in for com.budiyev.android:circular-progress-bar (not served): a View drawing its progress arc.
package com.budiyev.android.circularprogressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Draws a grey ring and, over it, an arc for the progress out of [maximum] (100 by default, as in
 * the library), starting at the top and running clockwise. Values outside 0..maximum are clamped.
 */
class CircularProgressBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val strokeWidth = 4f * resources.displayMetrics.density
    private val backgroundPaint = paint(Color.LTGRAY)
    private val foregroundPaint = paint(Color.rgb(0x2E, 0x7D, 0x32))
    private val bounds = RectF()

    var maximum: Float = 100f
        set(value) {
            field = value
            invalidate()
        }

    private var progress = 0f

    fun getProgress(): Float = progress

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, maximum)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        bounds.set(
            paddingLeft + half, paddingTop + half,
            width - paddingRight - half, height - paddingBottom - half
        )
        canvas.drawArc(bounds, 0f, 360f, false, backgroundPaint)
        canvas.drawArc(bounds, -90f, 360f * progress / maximum, false, foregroundPaint)
    }

    private fun paint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressBar.strokeWidth
        this.color = color
    }
}
