/*
 * Builds the Sceneform nodes for a coin and a two-part chest, and runs the open or close sequence
 * when the lid is tapped. The lid's tap listener calls startAnimation. That method rotates the
 * given node about the x axis, moves the coin up or down, plays a sound through MediaManager, then
 * flips isOpen. Both flags live on the Creator instance, so every chest made by one Creator shares
 * them. The coin passed to createChest should be the one returned by createCoin, since its start
 * position is assumed to match.
 */
package pl.norririo.framework.quest_ar_framework.helpers

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.QuaternionEvaluator
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ViewRenderable
import github.com.coneey.rxaudiomanager.simpleMediaManager.MediaManager
import pl.norririo.framework.quest_ar_framework.R
import pl.norririo.framework.quest_ar_framework.node.BottomChest
import pl.norririo.framework.quest_ar_framework.node.Coin
import pl.norririo.framework.quest_ar_framework.node.TopChest

class Creator {

    /**
     * True after an opening sequence has been started; it selects which way the next tap goes.
     */
    private var isOpen = false
    /**
     * Set and cleared only by the coin animator's listener, so it blocks taps only while the coin
     * is moving.
     */
    private var isAnimationRunning = false

    fun createCoin(
        coinRenderable: ViewRenderable
    ): Coin {
        val coinScale = Vector3(0.7f, 0.7f, 0.7f)
        val coinPosition = Vector3(0f, 0.05f, 0.18f)
        return Coin(coinRenderable, coinScale, coinPosition).apply { createRotation().start() }
    }

    fun createChest(
        mediaManager: MediaManager,
        coin: Coin,
        chestTopRenderable: ModelRenderable?,
        chestBottomRenderable: ModelRenderable?,
        topChestNode: Node
    ): List<Node> {
        val chestScale = Vector3(0.1f, 0.1f, 0.1f)
        val chestPosition = Vector3(0f, 0f, 0.15f)

        val topChest = TopChest(
            chestTopRenderable,
            chestScale,
            chestPosition
        ).apply {
            // Taps that arrive while the coin is still moving are ignored.
            setOnTapListener { _, _ ->
                if (!isAnimationRunning) {
                    startAnimation(mediaManager, coin, topChestNode)
                }
            }
        }
        val bottomChest = BottomChest(
            chestBottomRenderable,
            chestScale
        )

        return listOf(topChest, bottomChest)
    }

    private fun startAnimation(
        mediaManager: MediaManager,
        coin: Coin,
        topChestNode: Node
    ) {
        // Start matches createCoin's position, so opening lifts the coin 0.35 along y, from 0.05
        // to 0.4.
        val coinStartPosition = Vector3(0f, 0.05f, 0.18f)
        val coinEndPosition = Vector3(0f, 0.4f, 0.18f)

        val chestAnimator: ObjectAnimator = if (!isOpen) {
            createOpenAnimator()
        } else {
            createCloseAnimation()
        }

        val coinAnimator: ObjectAnimator = if (!isOpen) {
            coin.animateUp(
                startPosition = coinStartPosition,
                endPosition = coinEndPosition
            )
        } else {
            coin.animateDown(
                startPosition = coinEndPosition,
                endPosition = coinStartPosition
            )
        }

        if (!isOpen) {
            mediaManager.loadResourceMusic(R.raw.chest_open)
        } else {
            mediaManager.loadResourceMusic(R.raw.chest_close)
        }
        mediaManager.start()

        // The animator is built without a target, so the target must be set before start; it is
        // the node passed in, not necessarily this TopChest.
        chestAnimator.apply {
            setTarget(topChestNode)
            start()
        }

        coinAnimator.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimationRunning = false
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    isAnimationRunning = true
                }
            }
            )
            start()
        }

        // The flag flips as soon as the animators start, not when they finish.
        isOpen = !isOpen
    }

    companion object {
        /**
         * Opening tilts the lid to -90 degrees about x over 2000 ms; closing returns it to 0 over
         * 1500 ms.
         */
        fun createOpenAnimator() = createChestAnimator(-90f, 2000)

        fun createCloseAnimation() = createChestAnimator(0f, 1500)

        private fun createChestAnimator(rotation: Float, duration: Int): ObjectAnimator {
            val orientation = Quaternion.axisAngle(Vector3(1f, 0f, 0f), rotation)

            return ObjectAnimator().apply {
                // With a single value the animator runs from the target's current localRotation to
                // this orientation.
                setObjectValues(orientation)
                // Resolved by reflection to the node's getLocalRotation and setLocalRotation.
                setPropertyName("localRotation")
                setEvaluator(QuaternionEvaluator())
                interpolator = LinearInterpolator()
                // Starting this animator cancels any running ObjectAnimator on the same target and
                // property.
                setAutoCancel(true)
                setDuration(duration.toLong())
            }
        }
    }
}
