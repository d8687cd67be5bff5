package pl.norririo.library.mvvm.architecture.functionBlock

import android.util.Log

open class FunctionBlockScopeLogger(private val tag: String = "FunctionBlock") {
    open fun log(message: String) {
        Log.d(tag, message)
    }
}
