/*
 * Defines the coin node and the animators that move it. The constructor sets world scale but local
 * position, so the coin is placed relative to any parent. createRotation spins the coin without
 * end. animateUp and animateDown share one linear position animator and differ only in duration.
 * The caller starts each animator and attaches any listeners.
 */
package pl.norririo.framework.quest_ar_framework.node

import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.QuaternionEvaluator
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.math.Vector3Evaluator
import com.google.ar.sceneform.rendering.Renderable

class Coin(renderable: Renderable?, scale: Vector3, position: Vector3) : Node() {

    init {
        name = "coin"
        this.renderable = renderable
        this.worldScale = scale
        this.localPosition = position
    }

    fun createRotation(): ObjectAnimator {
        // There are five keyframes in 90-degree steps. A single 0 to 360 pair would be the same
        // orientation at both ends, which would give the evaluator nothing to turn through.
        val orientation1 = Quaternion.axisAngle(Vector3(0f, 1f, 0f), 0f)
        val orientation2 = Quaternion.axisAngle(Vector3(0f, 1f, 0f), 90f)
        val orientation3 = Quaternion.axisAngle(Vector3(0f, 1f, 0f), 180f)
        val orientation4 = Quaternion.axisAngle(Vector3(0f, 1f, 0f), 270f)
        val orientation5 = Quaternion.axisAngle(Vector3(0f, 1f, 0f), 360f)
        return ObjectAnimator().apply {
            setObjectValues(orientation1, orientation2, orientation3, orientation4, orientation5)
            setPropertyName("localRotation")
            setEvaluator(QuaternionEvaluator())
            interpolator = LinearInterpolator()
            // The coin makes one full turn every 5000 ms and restarts from 0 forever.
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            // Starting another animator on this coin for the same property cancels this one.
            setAutoCancel(true)
            target = this@Coin
            setDuration(5000)
        }
    }

    fun animateUp(startPosition: Vector3, endPosition: Vector3): ObjectAnimator {
        // The rise takes 3000 ms. The fall in animateDown takes 1000 ms.
        return moveAnimation(startPosition, endPosition, 3000)
    }

    fun animateDown(startPosition: Vector3, endPosition: Vector3): ObjectAnimator {
        return moveAnimation(startPosition, endPosition, 1000)
    }

    private fun moveAnimation(startPosition: Vector3, endPosition: Vector3, duration: Int): ObjectAnimator {
        return ObjectAnimator().apply {
            setObjectValues(startPosition, endPosition)
            setPropertyName("localPosition")
            setEvaluator(Vector3Evaluator())
            interpolator = LinearInterpolator()
            setAutoCancel(true)
            target = this@Coin
            setDuration(duration.toLong())
        }
    }
}
