// Stand-in for Sceneform (not served): the scene graph (node parents, nodes, anchor nodes, tap results).
package com.google.ar.sceneform

import android.view.MotionEvent
import com.google.ar.core.Anchor
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Renderable

abstract class NodeParent {
    internal val childList = mutableListOf<Node>()

    fun addChild(child: Node) = child.setParent(this)

    internal fun descendants(): List<Node> = childList.flatMap { listOf(it) + it.descendants() }
}

class HitTestResult(val node: Node?)

/** World positions add up the parents' positions; rotation and scale are kept as set, not composed. */
open class Node : NodeParent() {

    fun interface OnTapListener {
        fun onTap(hitTestResult: HitTestResult, motionEvent: MotionEvent)
    }

    var name: String = ""
    var renderable: Renderable? = null
    var localPosition: Vector3 = Vector3.zero()
    var localRotation: Quaternion = Quaternion.identity()
    var worldScale: Vector3 = Vector3.one()
    internal var tapListener: OnTapListener? = null
        private set
    private var nodeParent: NodeParent? = null

    var parent: Node?
        get() = nodeParent as? Node
        set(value) = setParent(value)

    var worldPosition: Vector3
        get() = parent?.let { Vector3.add(it.worldPosition, localPosition) } ?: localPosition
        set(value) {
            localPosition = parent?.let { Vector3.subtract(value, it.worldPosition) } ?: value
        }

    var worldRotation by ::localRotation

    fun setParent(parent: NodeParent?) {
        nodeParent?.childList?.remove(this)
        nodeParent = parent
        parent?.childList?.add(this)
    }

    /**
     * This stub takes no null, so a listener cannot be cleared, unlike Sceneform, which accepts
     * null.
     */
    fun setOnTapListener(listener: OnTapListener) {
        tapListener = listener
    }
}

class AnchorNode(val anchor: Anchor) : Node() {
    init {
        // This stub reads the anchor pose once; Sceneform's AnchorNode keeps following its anchor
        // each frame.
        localPosition = Vector3(anchor.pose.tx(), anchor.pose.ty(), anchor.pose.tz())
    }
}
