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

/** A plane facing the camera at [distance] along -z, [extent] metres wide and high. */
class Plane(val distance: Float, private val extent: Float) : Trackable {
    fun isPoseInPolygon(pose: Pose) = abs(pose.tx()) <= extent / 2 && abs(pose.ty()) <= extent / 2
}

class HitResult(val trackable: Trackable, val hitPose: Pose) {
    fun createAnchor() = Anchor(hitPose)
}

/**
 * The camera sits at the origin looking down -z with a focal length of half the view height in
 * pixels (the projection Sceneform's Scene stand-in uses too).
 */
class Frame(val camera: Camera, private val plane: Plane?, private val width: Int, private val height: Int) {

    /** The point of the plane under the screen point (x, y), if the camera tracks and a plane was found. */
    fun hitTest(x: Float, y: Float): List<HitResult> {
        if (plane == null || camera.trackingState != TrackingState.TRACKING || height == 0) return emptyList()
        val focal = height / 2f
        val d = plane.distance
        return listOf(HitResult(plane, Pose((x - width / 2f) / focal * d, -(y - height / 2f) / focal * d, -d)))
    }
}
