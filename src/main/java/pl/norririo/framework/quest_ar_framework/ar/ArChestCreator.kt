/*
 * Places an AR chest on the first detected plane at the screen centre and reports progress through
 * onStateChanged. create() must run first: it binds the scene fields, hides plane guidance, loads
 * the models, then registers a per-frame listener that hit-tests the screen centre until a
 * placement succeeds. On success the listener removes itself, plane finding is switched off and
 * CHEST_RENDERED is sent, while tapping the placed coin sends COIN_CLICKED. chestRenderable and
 * topChestNode are shared between the loading callback and the placement step.
 */
package pl.norririo.framework.quest_ar_framework.ar

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Build
import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.Plane
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.PlaneRenderer
import com.google.ar.sceneform.ux.ArFragment
import github.com.coneey.rxaudiomanager.MediaManagerFactory
import github.com.coneey.rxaudiomanager.simpleMediaManager.SimpleMediaManager
import java.io.File
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.quest_ar_framework.helpers.ChestRenderable
import pl.norririo.framework.quest_ar_framework.helpers.ChestState
import pl.norririo.framework.quest_ar_framework.helpers.Creator
import pl.norririo.framework.quest_ar_framework.helpers.ModelLoader
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

class ArChestCreator(private val task: QuestTask, private val arFragment: ArFragment, val context: Context,
                     private val onStateChanged: (ChestState) -> Unit) {

    /**
     * Handed to Creator.createChest and then used as the parent of chest element 0, so it must
     * stay the same instance across placement.
     */
    var topChestNode = Node()
    /**
     * Null until ModelLoader's callback delivers models; while null, tryToPlaceChest returns false
     * on every frame.
     */
    var chestRenderable: ChestRenderable? = null
    /**
     * Set only in onRenderFinished; nothing in this class resets it.
     */
    var hasPlacedChest = false
    /**
     * Built on first access, which happens when placement passes it to createChest.
     */
    private val mediaManager: SimpleMediaManager by lazy { MediaManagerFactory.getMediaManager(context) }
    /**
     * Assigned at the start of create(); onRenderFinished and tryToPlaceChest read these, so they
     * must not run before create().
     */
    lateinit var arSceneView: ArSceneView
    lateinit var scene: Scene

    fun create() {
        arSceneView = arFragment.arSceneView
        scene = arSceneView.scene
        // FIND_CHEST is sent before any model loads, so it arrives even on devices where nothing
        // else follows.
        onStateChanged.invoke(ChestState.FIND_CHEST)
        arFragment.planeDiscoveryController.hide()
        arFragment.planeDiscoveryController.setInstructionView(null)

        val planeRenderer: PlaneRenderer = arFragment.arSceneView.planeRenderer
        planeRenderer.isEnabled = false
        // Below Android N the method stops here: no models load, no listener is added and the
        // state stays FIND_CHEST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val questPath = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path
            val chestIcon = AbstractQuestSettings.getTaskMediaFile(task)
            // The bitmap comes from the quest file directory joined with the task's media file
            // name and is passed to ModelLoader.
            val questBitmap = BitmapFactory.decodeFile(File(questPath, chestIcon).absolutePath)
            ModelLoader.loadModels(context, questBitmap) { models ->
                chestRenderable = models
                // The lateinit local lets the listener refer to itself, so it can unregister once
                // placement succeeds.
                lateinit var updateListener: Scene.OnUpdateListener
                updateListener = Scene.OnUpdateListener { frameTime ->
                    val frame = arFragment.arSceneView.arFrame
                    // Recomputed every frame from the current view size.
                    val point = getScreenCenter()
                    val chestPlaced = tryToPlaceChest(point, frame)
                    if (chestPlaced) {
                        onRenderFinished()
                        // Removing the listener stops later frames from anchoring a second chest.
                        arFragment.arSceneView.scene.removeOnUpdateListener(updateListener)
                    }
                }
                arFragment.arSceneView.scene.addOnUpdateListener(updateListener)
            }
        }
    }

    /**
     * Falls back to (0, 0) when the fragment has no view; a 1080x1920 view gives (540, 960).
     */
    private fun getScreenCenter() = if (arFragment.view == null) {
        Point(0, 0)
    } else Point(arFragment.view!!.width / 2, arFragment.view!!.height / 2)

    private fun onRenderFinished() {
        hasPlacedChest = true
        arSceneView.planeRenderer.isVisible = false
        // Reconfigures the ARCore session with plane finding disabled; skipped when the session is
        // null.
        arSceneView.session?.let { it.configure(it.config.apply { planeFindingMode = Config.PlaneFindingMode.DISABLED }) }
        onStateChanged.invoke(ChestState.CHEST_RENDERED)
    }

    /**
     * Returns true only when models are loaded, the camera is tracking and a hit lands on a Plane
     * inside its polygon; the first such hit wins. A null frame or lost tracking returns false, so
     * the listener retries on the next frame.
     */
    private fun tryToPlaceChest(screenCenter: Point, frame: Frame?): Boolean {
        chestRenderable?.let { renderable ->
            if (frame != null && frame.camera.trackingState == TrackingState.TRACKING) {
                val hits = frame.hitTest(screenCenter.x.toFloat(), screenCenter.y.toFloat())

                for (i in hits.indices) {
                    val hit = hits[i]
                    val trackable = hit.trackable
                    // Check if any plane was hit, and if it was hit inside the plane polygon.
                    if (trackable is Plane && trackable.isPoseInPolygon(hit.hitPose)) {
                        // The anchor fixes the chest to the real-world hit pose, and its node
                        // joins the scene.
                        val anchor = hit.createAnchor()
                        val anchorNode = AnchorNode(anchor)
                        anchorNode.setParent(arSceneView.scene)

                        val creator = Creator()
                        val coin = creator.createCoin(coinRenderable = renderable.coinRenderable)
                        coin.setOnTapListener { hitTestResult, motionEvent ->
                            onStateChanged.invoke(ChestState.COIN_CLICKED)
                        }

                        val chest = creator.createChest(
                                mediaManager = mediaManager,
                                coin = coin,
                                chestTopRenderable = renderable.topRenderable,
                                chestBottomRenderable = renderable.bottomRenderable,
                                topChestNode = topChestNode
                        )

                        topChestNode.worldPosition = Vector3(0.0f, 0.12F, 0.01F)
                        // Chest element 0 hangs under topChestNode, while element 1 and the coin
                        // go straight under the anchor, so moving topChestNode moves only element
                        // 0.
                        chest[0].setParent(topChestNode)
                        anchorNode.addChild(chest[1])
                        anchorNode.addChild(topChestNode)
                        anchorNode.addChild(coin)

                        // We placed the chest, we are done.
                        return true
                    }
                }
            }
        }
        return false
    }
}
