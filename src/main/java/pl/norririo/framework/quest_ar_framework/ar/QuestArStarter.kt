/*
 * Chooses how to open a chest quest from the device's AR support: the full AR activity, a
 * model-only activity, or skipping the chest entirely. isArEnabled checks the Android version and
 * ARCore availability, re-checking while the answer is transient, then hands one
 * SceneFormCompatibilityResult to run. run starts the matching activity with the given extras or,
 * for NONE, sends the coin-click result and shows a toast.
 */
package pl.norririo.framework.quest_ar_framework.ar

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import com.google.ar.core.ArCoreApk
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.quest_ar_framework.R
import pl.norririo.framework.quest_ar_framework.normal.ModelChestActivity
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter

object QuestArStarter {

    fun run(context: Context, bundle: Bundle?) {
        context.isArEnabled { result ->
            when (result) {
                SceneFormCompatibilityResult.AR -> {
                    // A null bundle becomes an empty one, so putExtras always receives a bundle.
                    val argsBundle = bundle ?: Bundle()
                    val questIntent = Intent(context, ArChestActivity::class.java)
                    questIntent.putExtras(argsBundle)
                    context.startWithDefaultAnimation(questIntent)
                }
                SceneFormCompatibilityResult.MODELS -> {
                    val argsBundle = bundle ?: Bundle()
                    val questIntent = Intent(context, ModelChestActivity::class.java)
                    questIntent.putExtras(argsBundle)
                    context.startWithDefaultAnimation(questIntent)
                }
                SceneFormCompatibilityResult.NONE -> {
                    // The quest result is sent as a coin click without any chest being shown.
                    ChestQuestResultTransmitter.onCoinClicked()
                    Toast.makeText(context,
                            R.string.msg_cannot_open_ar_quest_passed,
                            Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Below Android N the result is NONE; otherwise AR when ARCore reports supported and MODELS
     * when it does not.
     */
    private fun Context.isArEnabled(callback: (result: SceneFormCompatibilityResult) -> Unit) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            callback.invoke(SceneFormCompatibilityResult.NONE)
        } else {
            val availability = ArCoreApk.getInstance().checkAvailability(this)
            // A transient answer means ARCore is still checking, so the check repeats every 200 ms
            // and the callback fires once, with the settled answer.
            if (availability.isTransient) {
                // Re-query at 5Hz while we check compatibility.
                Handler().postDelayed({ isArEnabled(callback) }, 200)
            } else
                if (availability.isSupported)
                    callback.invoke(SceneFormCompatibilityResult.AR)
                else
                    callback.invoke(SceneFormCompatibilityResult.MODELS)
        }
    }
}
