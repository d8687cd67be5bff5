package pl.norririo.treespot.treespotCommon.language

import androidx.lifecycle.LifecycleOwner
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock

/**
 * Runs each keyed block once per language: when [LanguageManager] switches to another language,
 * every key is forgotten, so the next executeOnce of a key loads its data again in the new
 * language. The first language delivered only sets the starting point. Create it on the main
 * thread.
 */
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
