// Stand-in for ARCore (not served): frames, hit tests, planes, poses and anchors.
package com.google.ar.core

import kotlin.math.abs

enum class TrackingState { TRACKING, PAUSED }

class Camera(val trackingState: TrackingState)

interface Trackable

class Pose(private val x: Float, private val y: Float, private val z: Float) {
    fun tx() = x
    fun ty() = y
    fun tz() = z
}

class Anchor(val pose: Pose)

class Plane(val distance: Float, private val extent: Float) : Trackable {
    fun isPoseInPolygon(pose: Pose) = abs(pose.tx()) <= extent / 2 && abs(pose.ty()) <= extent / 2
}

class HitResult(val trackable: Trackable, val hitPose: Pose) {
    fun createAnchor() = Anchor(hitPose)
}

/** Camera at the origin looking down -z, focal length half the view height. */
class Frame(val camera: Camera, private val plane: Plane?, private val width: Int, private val height: Int) {

    fun hitTest(x: Float, y: Float): List<HitResult> {
        if (plane == null || camera.trackingState != TrackingState.TRACKING || height == 0) return emptyList()
        val focal = height / 2f
        val d = plane.distance
        return listOf(HitResult(plane, Pose((x - width / 2f) / focal * d, -(y - height / 2f) / focal * d, -d)))
    }
}
