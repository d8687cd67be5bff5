/*
 * Shows an AR chest for the quest task read from the intent extras. When a task is present,
 * ArChestCreator gets the AR fragment and a callback for chest states. The callback updates the
 * hint text, plays a sound once the chest is rendered, and reports a coin click to
 * ChestQuestResultTransmitter before closing. The "see without AR" button then swaps this screen
 * for ModelChestActivity with the same task. Without a task, that button is hidden and an error
 * toast appears. The skip button closes the screen in either case.
 */
package pl.norririo.framework.quest_ar_framework.ar

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.ar.sceneform.ux.ArFragment

import github.com.coneey.rxaudiomanager.MediaManagerFactory
import github.com.coneey.rxaudiomanager.simpleMediaManager.SimpleMediaManager

import kotlinx.android.synthetic.main.activity_ar_chest.*

import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.quest_ar_framework.R
import pl.norririo.framework.quest_ar_framework.helpers.ChestState
import pl.norririo.framework.quest_ar_framework.normal.ModelChestActivity
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.extensions.questTask
import pl.norririo.library.view_utils_library.onClick

class ArChestActivity : AppCompatActivity() {

    /**
     * Built lazily, so the media manager is only created the first time playSound runs.
     */
    private val mediaManager: SimpleMediaManager by lazy {
        MediaManagerFactory.getMediaManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ar_chest)

        // The cast assumes the layout's ux_fragment is an ArFragment.
        val arFragment = supportFragmentManager.findFragmentById(R.id.ux_fragment) as ArFragment
        val extras = intent.extras
        // Null when the intent has no extras or the extras carry no quest task.
        val task = extras?.questTask

        if (task != null) {
            // Nothing starts until create() is called, and the callback may run once per state
            // change.
            ArChestCreator(task, arFragment, this) { arState ->
                when (arState) {
                    ChestState.FIND_CHEST -> info_text.text = getString(R.string.find_a_flat_surface)
                    ChestState.CHEST_RENDERED -> {
                        playSound()
                        info_text.text =
                            getString(R.string.open_the_chest_and_collect_the_contents)
                    }
                    ChestState.COIN_CLICKED -> {
                        ChestQuestResultTransmitter.onCoinClicked()
                        finish()
                    }
                }
            }.create()

            see_without_ar.apply {
                visibility = View.VISIBLE
                onClick {
                    // finish() only schedules closing, so the new screen can still be started from
                    // here and this one leaves the back stack.
                    finish()
                    // The new Bundle carries only the quest task, not the rest of the original
                    // extras.
                    val extras = Bundle().apply {
                        questTask = task
                    }
                    val intent = Intent(this@ArChestActivity, ModelChestActivity::class.java).apply {
                        putExtras(extras)
                    }
                    startWithDefaultAnimation(intent)
                }
            }
        } else {
            see_without_ar.apply {
                visibility = View.GONE
            }
            Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_LONG).show()
        }

        // Closes without reporting any result to ChestQuestResultTransmitter.
        skip.onClick {
            finish()
        }
    }

    private fun playSound() {
        // Loads the arrive sound from raw resources and plays it each time the chest reaches the
        // rendered state.
        mediaManager.loadResourceMusic(R.raw.arrive)
        mediaManager.start()
    }
}
