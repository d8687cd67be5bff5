/*
 * Starts three loads at once: the chest top and bottom models from sfb assets, and the coin view
 * from a layout. The chain waits for the coin, then the top, then the bottom, storing each result
 * in a local. Once all three are present it calls callback with them. The coin's ImageView is
 * given taskBitmap first. Any failure in a load, the cast or the callback skips the rest and shows
 * an AlertDialog with the exception's message.
 */
package pl.norririo.framework.quest_ar_framework.helpers

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ViewRenderable
import pl.norririo.framework.quest_ar_framework.R
import java.util.concurrent.CompletableFuture

object ModelLoader {
    fun loadModels(context: Context, taskBitmap: Bitmap?, callback: (ChestRenderable) -> Unit) {
        var chestTopRenderable: ModelRenderable? = null
        var chestBottomRenderable: ModelRenderable? = null
        var coinRenderable: ViewRenderable? = null

        val chestBottomFuture: CompletableFuture<ModelRenderable> = ModelRenderable.builder()
            .setSource(context, Uri.parse("chest_bottom.sfb"))
            .build()
        val chestTopFuture: CompletableFuture<ModelRenderable> = ModelRenderable.builder()
            .setSource(context, Uri.parse("chest_top.sfb"))
            .build()
        val coinFuture: CompletableFuture<ViewRenderable> = ViewRenderable.builder()
            .setView(context, R.layout.texture_layout)
            .build()

        coinFuture
            .thenAccept { renderable ->
                coinRenderable = renderable
                coinRenderable?.setShadowCaster(false)
                // Assumes the layout's root view is an ImageView; otherwise the cast throws and
                // the error dialog is shown.
                val imageView = coinRenderable?.view as ImageView
                imageView.setImageBitmap(taskBitmap)
            }
            .thenAcceptBoth(chestTopFuture) { _, renderable ->
                chestTopRenderable = renderable
            }
            .thenAcceptBoth(chestBottomFuture) { _, renderable ->
                chestBottomRenderable = renderable
                // All three locals are assigned by this point, so the non-null assertions hold.
                callback(
                    ChestRenderable(
                        chestTopRenderable!!,
                        chestBottomRenderable!!,
                        coinRenderable!!
                    )
                )

            }
            .exceptionally { throwable: Throwable ->
                val builder = AlertDialog.Builder(context)
                builder.setMessage(throwable.message)
                    .setTitle("error!")

                val dialog: AlertDialog = builder.create()
                dialog.show()
                // Completes the resulting future with null after the dialog is shown.
                null
            }
    }
}
