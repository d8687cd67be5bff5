/*
 * Holds the two model renderables for the chest's lid and base and the view renderable for the
 * coin.
 */
package pl.norririo.framework.quest_ar_framework.helpers

import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ViewRenderable

data class ChestRenderable(
    val topRenderable: ModelRenderable,
    val bottomRenderable: ModelRenderable,
    val coinRenderable: ViewRenderable
)
