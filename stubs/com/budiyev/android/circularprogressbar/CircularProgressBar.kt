// Stand-in for com.budiyev.android:circular-progress-bar (not served): a View drawing its progress arc.
package com.budiyev.android.circularprogressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A grey ring with a green arc from the top, clockwise, for the progress out of 100. */
class CircularProgressBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val strokeWidth = 4f * resources.displayMetrics.density
    private val backgroundPaint = paint(Color.LTGRAY)
    private val foregroundPaint = paint(Color.rgb(0x2E, 0x7D, 0x32))
    var progress = 0f
        private set

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        val bounds = RectF(half, half, width - half, height - half)
        canvas.drawArc(bounds, 0f, 360f, false, backgroundPaint)
        canvas.drawArc(bounds, -90f, 3.6f * progress, false, foregroundPaint)
    }

    private fun paint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressBar.strokeWidth
        this.color = color
    }
}
