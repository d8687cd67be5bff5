/*
 * Hosts the chest fragment and reacts to the state it reports. While the chest is being found or
 * is shown, it fills the info text. On a coin tap it reports the result and closes. The skip
 * button closes the screen without reporting.
 */
package pl.norririo.framework.quest_ar_framework.normal

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import pl.norririo.framework.quest_ar_framework.R
import pl.norririo.framework.quest_ar_framework.helpers.ChestState
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.library.view_utils_library.onClick

class ModelChestActivity : AppCompatActivity(), OnStateChangedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_normal_chest)
        val fragment = ModelChestFragment()
        // The intent extras become the fragment's arguments, and the fragment reads the quest task
        // from them.
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()

        findViewById<Button>(R.id.skip).onClick { finish() }
    }

    /**
     * FIND_CHEST and CHEST_RENDERED both show the same instruction text.
     */
    override fun onStateChanged(state: ChestState) {
        when (state) {
            ChestState.FIND_CHEST -> findViewById<TextView>(R.id.info_text).text = getString(R.string.open_the_chest_and_collect_the_contents)
            ChestState.CHEST_RENDERED -> findViewById<TextView>(R.id.info_text).text = getString(R.string.open_the_chest_and_collect_the_contents)
            ChestState.COIN_CLICKED -> {
                // The result is sent before finish. This is the only path in this class that
                // reports it.
                ChestQuestResultTransmitter.onCoinClicked()
                finish()
            }
        }
    }
}
