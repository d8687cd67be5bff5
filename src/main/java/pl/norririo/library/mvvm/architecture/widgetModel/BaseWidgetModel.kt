package pl.norririo.library.mvvm.architecture.widgetModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * The model of a screen widget: a coroutine scope that lives as long as the given lifecycle
 * (its coroutines are cancelled when the owner is destroyed).
 */
abstract class BaseWidgetModel(lifecycleOwner: LifecycleOwner) : CoroutineScope {
    override val coroutineContext: CoroutineContext = lifecycleOwner.lifecycleScope.coroutineContext
}
