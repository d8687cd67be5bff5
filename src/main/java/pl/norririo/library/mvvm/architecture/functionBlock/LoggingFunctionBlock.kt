/*
 * Logs every run and every skip; clear empties the set so each key may run again.
 */
package pl.norririo.library.mvvm.architecture.functionBlock

/** Runs each keyed block only the first time its key is seen. */
open class LoggingFunctionBlock(
    private val logger: FunctionBlockScopeLogger = FunctionBlockScopeLogger()
) {
    private val executedKeys = mutableSetOf<String>()

    fun executeOnce(key: String, block: () -> Unit) {
        // Only the set update is locked; the block runs outside the lock. If the block throws, its
        // key stays recorded and later calls skip it.
        val isNew = synchronized(executedKeys) { executedKeys.add(key) }
        if (isNew) {
            logger.log("execute $key")
            block()
        } else {
            logger.log("skip $key: already executed")
        }
    }

    fun clear() {
        synchronized(executedKeys) { executedKeys.clear() }
        logger.log("cleared")
    }
}
