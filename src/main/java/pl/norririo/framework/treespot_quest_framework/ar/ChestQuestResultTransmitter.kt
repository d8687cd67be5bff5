package pl.norririo.framework.treespot_quest_framework.ar

/** Hands the collected coin from the chest screens to the running game. */
object ChestQuestResultTransmitter {

    private var listener: (() -> Unit)? = null

    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    fun onCoinClicked() {
        listener?.invoke()
    }
}
