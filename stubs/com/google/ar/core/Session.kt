// Stand-in for ARCore (not served): a session that finds one plane from its second frame on.
package com.google.ar.core

data class Config(var planeFindingMode: PlaneFindingMode = PlaneFindingMode.HORIZONTAL) {
    enum class PlaneFindingMode { DISABLED, HORIZONTAL }
}

/** Tracks from the second frame; then, while plane finding is on, finds a 1 m plane 1 m ahead. */
class Session {
    private var applied = Config()
    /** A copy of the applied configuration: a change takes effect through [configure]. */
    val config get() = applied.copy()
    private var frameCount = 0
    private var plane: Plane? = null

    fun update(viewWidth: Int, viewHeight: Int): Frame {
        frameCount++
        val tracking = frameCount >= 2
        if (tracking && plane == null && applied.planeFindingMode != Config.PlaneFindingMode.DISABLED) {
            plane = Plane(distance = 1f, extent = 1f)
        }
        val state = if (tracking) TrackingState.TRACKING else TrackingState.PAUSED
        return Frame(Camera(state), plane, viewWidth, viewHeight)
    }

    fun configure(config: Config) {
        applied = config
    }
}
