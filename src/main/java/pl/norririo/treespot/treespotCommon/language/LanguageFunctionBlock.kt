package pl.norririo.treespot.treespotCommon.language

import androidx.lifecycle.LifecycleOwner
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock

/** Forgets every key when the language changes, so executeOnce runs again. */
class LanguageFunctionBlock(
    owner: LifecycleOwner,
    logger: FunctionBlockScopeLogger
) : LoggingFunctionBlock(logger) {

    private var language: String? = null

    init {
        LanguageManager.data.observe(owner) { newLanguage ->
            val previous = language
            language = newLanguage
            if (previous != null && previous != newLanguage) clear()
        }
    }
}
