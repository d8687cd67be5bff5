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

open class SceneView(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    val scene = Scene(this)
    private var resumed = false
    private var frameScheduled = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 193, 7) }

    private val frameCallback = Choreographer.FrameCallback {
        frameScheduled = false
        if (resumed) {
            onBeforeUpdate()
            scene.dispatchUpdate(FrameTime())
            scheduleFrame()
        }
    }

    /** Only with update listeners: an idle loop would never let Robolectric's looper go idle. */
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

    /**
     * In this stub every ACTION_UP counts as a tap, however far the finger moved, and the event is
     * always consumed; Sceneform's gesture handling is not imitated.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val hit = scene.hitTest(event)
            hit.node?.tapListener?.onTap(hit, event)
        }
        return true
    }

    /**
     * Nodes with a renderable are drawn as flat circles at their projected position, not as
     * rendered models.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        scene.descendants().filter { it.renderable != null }.forEach { node ->
            val point = scene.worldToScreenPoint(node.worldPosition) ?: return@forEach
            canvas.drawCircle(point.x, point.y, 8 * resources.displayMetrics.density, paint)
        }
    }
}

class ArSceneView(context: Context, attrs: AttributeSet? = null) :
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
