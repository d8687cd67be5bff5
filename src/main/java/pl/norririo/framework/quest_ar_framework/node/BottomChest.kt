/*
 * Builds the bottom half of the chest as a Sceneform node. It takes the given renderable, world
 * scale and world position (the origin by default) and sets a fixed world rotation.
 */
package pl.norririo.framework.quest_ar_framework.node

import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Renderable

class BottomChest(renderable: Renderable?, scale: Vector3, position: Vector3 = Vector3.zero()) : Node() {

    init {
        name = "chestBottom"
        this.renderable = renderable
        this.worldScale = scale
        this.worldPosition = position
        // Rotated 90 degrees about the X axis.
        worldRotation = Quaternion.axisAngle(Vector3(1f, 0f, 0f), 90F)
    }
}
