// Stand-in for Sceneform (not served): a 3D vector and its animator evaluator.
package com.google.ar.sceneform.math

import android.animation.TypeEvaluator

/**
 * This stub's Vector3 is immutable, unlike Sceneform's, which has mutable public fields.
 */
data class Vector3(val x: Float, val y: Float, val z: Float) {
    companion object {
        fun zero() = Vector3(0f, 0f, 0f)

        fun one() = Vector3(1f, 1f, 1f)

        fun add(a: Vector3, b: Vector3) = Vector3(a.x + b.x, a.y + b.y, a.z + b.z)

        fun subtract(a: Vector3, b: Vector3) = Vector3(a.x - b.x, a.y - b.y, a.z - b.z)
    }
}

class Vector3Evaluator : TypeEvaluator<Vector3> {
    override fun evaluate(t: Float, a: Vector3, b: Vector3) =
        Vector3(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t)
}
