package pl.norririo.framework.treespot_quest_framework.ar

/**
 * Hands the chest screens' result (the coin was collected) to the running game: the game sets a
 * listener when it starts a chest task and clears it (null) when it ends.
 */
object ChestQuestResultTransmitter {

    private var listener: (() -> Unit)? = null

    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    /** Called by the chest screens, on the main thread, when the user collects the coin. */
    fun onCoinClicked() {
        listener?.invoke()
    }
}
