/*
 * Writes messages to the Android debug log under the tag FunctionBlock.
 */
package pl.norririo.library.mvvm.architecture.functionBlock

import android.util.Log

class FunctionBlockScopeLogger {
    fun log(message: String) {
        Log.d("FunctionBlock", message)
    }
}
