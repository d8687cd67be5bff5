// Stand-in for Sceneform (not served): a rotation quaternion and its animator evaluator.
package com.google.ar.sceneform.math

import android.animation.TypeEvaluator
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * This stub's Quaternion is immutable, unlike Sceneform's, which is mutable with public fields and
 * setters.
 */
data class Quaternion(val x: Float, val y: Float, val z: Float, val w: Float) {
    companion object {
        fun identity() = Quaternion(0f, 0f, 0f, 1f)

        fun axisAngle(axis: Vector3, degrees: Float): Quaternion {
            val half = Math.toRadians(degrees.toDouble()).toFloat() / 2
            val s = sin(half) / sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z)
            return Quaternion(axis.x * s, axis.y * s, axis.z * s, cos(half))
        }
    }
}

/** Normalised lerp along the shorter arc. */
class QuaternionEvaluator : TypeEvaluator<Quaternion> {
    override fun evaluate(t: Float, a: Quaternion, b: Quaternion): Quaternion {
        val sign = if (a.x * b.x + a.y * b.y + a.z * b.z + a.w * b.w < 0) -1f else 1f
        val x = a.x + (sign * b.x - a.x) * t
        val y = a.y + (sign * b.y - a.y) * t
        val z = a.z + (sign * b.z - a.z) * t
        val w = a.w + (sign * b.w - a.w) * t
        val length = sqrt(x * x + y * y + z * z + w * w)
        return Quaternion(x / length, y / length, z / length, w / length)
    }
}
