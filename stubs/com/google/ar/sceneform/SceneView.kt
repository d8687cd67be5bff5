// Stand-in for Sceneform (not served): the scene views; frames run on the Choreographer, taps reach nodes.
package com.google.ar.sceneform

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import com.google.ar.core.Frame
import com.google.ar.core.Session
import com.google.ar.sceneform.rendering.PlaneRenderer

/**
 * While resumed and the scene has update listeners, runs one scene update per Choreographer frame.
 * A tap (touch up) goes to the tappable node nearest the touch. When drawn, it shows each node that
 * has a renderable as a labelled dot.
 */
open class SceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    val scene = Scene(this)
    private var resumed = false
    private var frameScheduled = false
    private var startNanos = 0L
    private var lastNanos = 0L
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.density
    }

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            frameScheduled = false
            if (!resumed) return
            if (startNanos == 0L) startNanos = frameTimeNanos
            val delta = if (lastNanos == 0L) 0f else (frameTimeNanos - lastNanos) / 1e9f
            lastNanos = frameTimeNanos
            onBeforeUpdate()
            scene.dispatchUpdate(FrameTime((frameTimeNanos - startNanos) / 1e9f, delta))
            scheduleFrame()
        }
    }

    /**
     * Asks for the next frame while resumed and the scene has update listeners: a loop with nothing
     * to update would never let Robolectric's looper go idle.
     */
    internal fun scheduleFrame() {
        if (!resumed || frameScheduled || !scene.hasUpdateListeners) return
        frameScheduled = true
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    fun resume() {
        resumed = true
        scheduleFrame()
    }

    fun pause() {
        resumed = false
        frameScheduled = false
        Choreographer.getInstance().removeFrameCallback(frameCallback)
    }

    protected open fun onBeforeUpdate() {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val hit = scene.hitTest(event)
            hit.node?.tapListener?.onTap(hit, event)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dot = 8 * resources.displayMetrics.density
        scene.descendants().filter { it.renderable != null }.forEach { node ->
            val point = scene.worldToScreenPoint(node.worldPosition) ?: return@forEach
            paint.color = if (node.tapListener != null) Color.rgb(255, 193, 7) else Color.rgb(121, 85, 72)
            canvas.drawCircle(point.x, point.y, dot, paint)
            paint.color = Color.WHITE
            canvas.drawText(node.name, point.x, point.y + 2.5f * dot, paint)
        }
    }
}

/** The AR view: updates its session before each scene update and keeps the latest frame. */
class ArSceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SceneView(context, attrs) {

    val planeRenderer = PlaneRenderer()
    var session: Session? = null
        private set
    var arFrame: Frame? = null
        private set

    fun setupSession(session: Session) {
        this.session = session
    }

    override fun onBeforeUpdate() {
        arFrame = session?.update(width, height)
    }
}
