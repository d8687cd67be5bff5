// Stand-in for Sceneform (not served): the scene root with its per-frame update listeners and tap hit test.
package com.google.ar.sceneform

import android.view.MotionEvent
import com.google.ar.sceneform.math.Vector3
import kotlin.math.hypot

class FrameTime

/** Camera at the origin looking down -z, focal length half the view height in pixels. */
class Scene(private val view: SceneView) : NodeParent() {

    fun interface OnUpdateListener {
        fun onUpdate(frameTime: FrameTime)
    }

    private val updateListeners = mutableListOf<OnUpdateListener>()

    fun addOnUpdateListener(listener: OnUpdateListener) {
        updateListeners.add(listener)
        view.scheduleFrame()
    }

    fun removeOnUpdateListener(listener: OnUpdateListener) {
        updateListeners.remove(listener)
    }

    internal val hasUpdateListeners get() = updateListeners.isNotEmpty()

    // A copy: listeners may remove themselves
    internal fun dispatchUpdate(frameTime: FrameTime) = updateListeners.toList().forEach { it.onUpdate(frameTime) }

    /** The distance is z; null behind the camera. */
    fun worldToScreenPoint(point: Vector3): Vector3? {
        if (point.z >= 0f) return null
        val focal = view.height / 2f
        val depth = -point.z
        return Vector3(view.width / 2f + focal * point.x / depth, view.height / 2f - focal * point.y / depth, depth)
    }

    fun hitTest(motionEvent: MotionEvent): HitTestResult {
        val radius = 48 * view.resources.displayMetrics.density
        val node = descendants()
            .filter { it.tapListener != null }
            .mapNotNull { node ->
                worldToScreenPoint(node.worldPosition)?.let { node to hypot(it.x - motionEvent.x, it.y - motionEvent.y) }
            }
            .filter { it.second <= radius }
            .minByOrNull { it.second }
            ?.first
        return HitTestResult(node)
    }
}
