package pl.norririo.framework.quest_ar_framework.node

import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Renderable

/** The chest lid; the opening swing is animated on its parent (the hinge node). */
class TopChest(renderable: Renderable?, scale: Vector3, position: Vector3) : Node() {

    init {
        name = "chestTop"
        this.renderable = renderable
        this.worldScale = scale
        this.worldPosition = position
        worldRotation = Quaternion.axisAngle(Vector3(1f, 0f, 0f), 90F)
    }
}
