// Stand-in for Sceneform (not served): renderables whose builders load their source into CompletableFutures.
package com.google.ar.sceneform.rendering

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import java.util.concurrent.CompletableFuture

/** Completes with [load]'s result, or exceptionally with what it throws. */
private fun <T> futureOf(load: () -> T): CompletableFuture<T> = CompletableFuture<T>().apply {
    try {
        complete(load())
    } catch (e: Exception) {
        completeExceptionally(e)
    }
}

open class Renderable {
    private var castsShadow = true

    fun setShadowCaster(shadowCaster: Boolean) {
        castsShadow = shadowCaster
    }

    fun isShadowCaster() = castsShadow
}

/** A model read from an asset file; [data] holds its bytes (nothing is rendered). */
class ModelRenderable private constructor(val data: ByteArray) : Renderable() {

    class Builder {
        private lateinit var context: Context
        private lateinit var source: Uri

        /** [sourceUri] names a file in the app's assets. */
        fun setSource(context: Context, sourceUri: Uri) = apply {
            this.context = context
            source = sourceUri
        }

        fun build(): CompletableFuture<ModelRenderable> = futureOf {
            ModelRenderable(context.assets.open(source.toString()).use { it.readBytes() })
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

/** A renderable showing an inflated layout. */
class ViewRenderable private constructor(val view: View) : Renderable() {

    class Builder {
        private lateinit var context: Context
        private var layoutResId = 0

        fun setView(context: Context, layoutResId: Int) = apply {
            this.context = context
            this.layoutResId = layoutResId
        }

        fun build(): CompletableFuture<ViewRenderable> = futureOf {
            ViewRenderable(LayoutInflater.from(context).inflate(layoutResId, null))
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

/** Whether the found planes are drawn (the stand-in draws none either way). */
class PlaneRenderer {
    var isEnabled = true
    var isVisible = true
}
