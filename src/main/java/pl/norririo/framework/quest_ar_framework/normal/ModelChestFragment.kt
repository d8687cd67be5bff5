/*
 * Shows an AR chest in a SceneView. Once the view state is restored, it decodes the quest task's
 * image and passes it to the model loader, then adds the bottom, the lid and the coin to the
 * scene. Each tap on the lid toggles the chest open or closed: it plays a sound, animates the lid
 * and moves the coin. isOpen and isAnimationRunning carry state from one tap to the next. A tap on
 * the coin is reported to the parent activity.
 */
package pl.norririo.framework.quest_ar_framework.normal

import android.animation.Animator
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.SceneView
import com.google.ar.sceneform.math.Vector3
import github.com.coneey.rxaudiomanager.MediaManagerFactory
import java.io.File
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.quest_ar_framework.R
import pl.norririo.framework.quest_ar_framework.helpers.ChestRenderable
import pl.norririo.framework.quest_ar_framework.helpers.ChestState
import pl.norririo.framework.quest_ar_framework.helpers.Creator
import pl.norririo.framework.quest_ar_framework.helpers.ModelLoader
import pl.norririo.framework.quest_ar_framework.node.BottomChest
import pl.norririo.framework.quest_ar_framework.node.Coin
import pl.norririo.framework.quest_ar_framework.node.TopChest
import pl.norririo.framework.treespot_quest_framework.extensions.questTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.android_utils_library.ParentActivityDelegate

class ModelChestFragment : ArgumentProcessorFragment() {

    override val layoutId: Int = R.layout.fragment_model_chest

    /**
     * Looked up on each use, so a read must come while the fragment's view exists, and a view
     * made anew is the one used.
     */
    private val sceneView get() = view!!.findViewById<SceneView>(R.id.chest_scene_view)
    private val scene get() = sceneView.scene
    private val listener by ParentActivityDelegate<OnStateChangedListener>()
    private val mediaManager by lazy { MediaManagerFactory.getMediaManager(requireContext()) }

    /**
     * Tells whether the next lid tap closes the chest. It is flipped at the end of each
     * startAnimation.
     */
    private var isOpen = false
    /**
     * True from the start of the coin animator until its end. Lid taps are ignored during that
     * time.
     */
    private var isAnimationRunning = false
    private val scale = 0.1F

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Below Android N nothing is loaded, so the scene stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // If the arguments hold no task, the scene also stays empty.
            arguments?.questTask?.let { task ->
                val file = File(
                    TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path,
                    AbstractQuestSettings.getTaskMediaFile(task)
                )
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                // Nodes are added only in this callback, once the models are ready.
                ModelLoader.loadModels(requireContext(), bitmap) {
                    addNodesToScene(it)
                }
            }
        }
    }

    private fun addNodesToScene(chestRenderable: ChestRenderable) {
        val rotatingCoin = Creator().createCoin(chestRenderable.coinRenderable).apply {
            createRotation().start()
            setOnTapListener { _, _ ->
                listener.onStateChanged(ChestState.COIN_CLICKED)
            }
        }
        // Parent of the lid and target of the open and close animators. Moving or rotating this
        // node carries the lid, which is attached to it as a child.
        val topChestNode = Node().apply {
            worldPosition = Vector3(0f, -0.085f, -0.8f)
        }
        val topChest = TopChest(
            renderable = chestRenderable.topRenderable,
            scale = Vector3(scale, scale, scale),
            position = Vector3(0f, 0f, 0.155f)
        ).apply {
            parent = topChestNode
            setOnTapListener { _, _ ->
                if (!isAnimationRunning) {
                    startAnimation(rotatingCoin, topChestNode)
                }
            }
        }
        val bottomChest = BottomChest(
            renderable = chestRenderable.bottomRenderable,
            scale = Vector3(scale, scale, scale),
            position = Vector3(0f, -0.2f, -0.8f)
        )
        scene.apply {
            addChild(bottomChest)
            addChild(topChestNode)
            addChild(rotatingCoin)
        }
    }

    /**
     * Toggles the chest. On a closed chest, it opens the lid and raises the coin from y -0.2 to
     * 0.02 over 3000 ms. On an open chest, it closes the lid and lowers the coin back over 1000
     * ms. Both moves stay at z -0.6.
     */
    private fun startAnimation(coin: Coin, topChestNode: Node) {
        val startCoinPosition = Vector3(0F, -0.2F, -0.6F)
        val endCoinPosition = Vector3(0F, 0.02F, -0.6F)
        val topChestAnimator = if (!isOpen) Creator.createOpenAnimator() else Creator.createCloseAnimation()
        val coinAnimator = if (!isOpen) coin.animateUp(startCoinPosition, endCoinPosition) else coin.animateDown(endCoinPosition, startCoinPosition)
        if (!isOpen) {
            mediaManager.loadResourceMusic(R.raw.chest_open)
        } else {
            mediaManager.loadResourceMusic(R.raw.chest_close)
        }
        // Plays the sound loaded above: the open sound or the close sound, according to isOpen.
        mediaManager.start()
        topChestAnimator.apply {
            // The animator is aimed at the pivot node, not at the lid itself.
            target = topChestNode
            start()
        }
        coinAnimator.apply {
            // Only the coin animator drives isAnimationRunning, so the guard lasts as long as the
            // coin's move.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    isAnimationRunning = false
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {
                    isAnimationRunning = true
                }
            })
            start()
        }
        // isOpen is flipped right away rather than when the animation ends, so it already names
        // the next action.
        isOpen = !isOpen
    }

    override fun onPause() {
        super.onPause()
        // Scene rendering follows the fragment lifecycle, and view!! here needs the fragment's
        // view to exist.
        sceneView.pause()
    }

    override fun onResume() {
        super.onResume()
        sceneView.resume()
    }
}
