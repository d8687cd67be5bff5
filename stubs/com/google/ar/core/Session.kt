// Stand-in for ARCore (not served): a session that finds one plane after its second frame.
package com.google.ar.core

class Config {
    enum class PlaneFindingMode { DISABLED, HORIZONTAL }

    var planeFindingMode = PlaneFindingMode.HORIZONTAL
}

/**
 * The camera tracks from the second frame on; from then, while plane finding is on, a plane 1 m in
 * front of the camera (1 m x 1 m, facing it) is found and kept.
 */
class Session {
    val config = Config()
    private var frameCount = 0
    private var plane: Plane? = null

    /** Called by ArSceneView once per frame with its size in pixels. */
    fun update(viewWidth: Int, viewHeight: Int): Frame {
        frameCount++
        val tracking = frameCount >= 2
        if (tracking && plane == null && config.planeFindingMode != Config.PlaneFindingMode.DISABLED) {
            plane = Plane(distance = 1f, extent = 1f)
        }
        val state = if (tracking) TrackingState.TRACKING else TrackingState.PAUSED
        return Frame(Camera(state), plane, viewWidth, viewHeight)
    }
}
