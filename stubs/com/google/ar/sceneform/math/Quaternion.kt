// Stand-in for Sceneform (not served): a rotation quaternion and its animator evaluator.
package com.google.ar.sceneform.math

import android.animation.TypeEvaluator
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

data class Quaternion(val x: Float, val y: Float, val z: Float, val w: Float) {

    fun normalized(): Quaternion {
        val length = sqrt(x * x + y * y + z * z + w * w)
        return Quaternion(x / length, y / length, z / length, w / length)
    }

    companion object {
        @JvmStatic
        fun identity() = Quaternion(0f, 0f, 0f, 1f)

        /** Rotation of [degrees] about [axis]. */
        @JvmStatic
        fun axisAngle(axis: Vector3, degrees: Float): Quaternion {
            val half = Math.toRadians(degrees.toDouble()).toFloat() / 2
            val length = sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z)
            val s = sin(half) / length
            return Quaternion(axis.x * s, axis.y * s, axis.z * s, cos(half))
        }

        /** Normalised linear interpolation along the shorter arc. */
        @JvmStatic
        fun nlerp(a: Quaternion, b: Quaternion, t: Float): Quaternion {
            val sign = if (a.x * b.x + a.y * b.y + a.z * b.z + a.w * b.w < 0) -1f else 1f
            return Quaternion(
                a.x + (sign * b.x - a.x) * t, a.y + (sign * b.y - a.y) * t,
                a.z + (sign * b.z - a.z) * t, a.w + (sign * b.w - a.w) * t
            ).normalized()
        }
    }
}

class QuaternionEvaluator : TypeEvaluator<Quaternion> {
    override fun evaluate(fraction: Float, startValue: Quaternion, endValue: Quaternion) =
        Quaternion.nlerp(startValue, endValue, fraction)
}
