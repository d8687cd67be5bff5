// Stand-in for Sceneform (not served): renderables whose builders load their source into CompletableFutures.
package com.google.ar.sceneform.rendering

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import java.util.concurrent.CompletableFuture

/**
 * This stub runs the load on the calling thread, so every future is already complete when
 * returned, unlike Sceneform's loaders.
 */
private fun <T> futureOf(load: () -> T): CompletableFuture<T> = CompletableFuture<T>().apply {
    try {
        complete(load())
    } catch (e: Exception) {
        completeExceptionally(e)
    }
}

/** Shadows are not drawn. */
open class Renderable {
    fun setShadowCaster(shadowCaster: Boolean) {}
}

class ModelRenderable private constructor() : Renderable() {

    class Builder {
        private lateinit var context: Context
        private lateinit var source: Uri

        fun setSource(context: Context, sourceUri: Uri) = apply {
            this.context = context
            source = sourceUri
        }

        /**
         * This stub only checks that the asset named by the URI string opens; no model is read.
         */
        fun build(): CompletableFuture<ModelRenderable> = futureOf {
            context.assets.open(source.toString()).close()
            ModelRenderable()
        }
    }

    companion object {
        fun builder() = Builder()
    }
}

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
        fun builder() = Builder()
    }
}

class PlaneRenderer {
    var isEnabled = true
    var isVisible = true
}
