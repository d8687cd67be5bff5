/*
 * A coroutine scope that reuses the given owner's lifecycleScope context, so its coroutines are
 * cancelled when that owner is destroyed.
 */
package pl.norririo.library.mvvm.architecture.widgetModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

abstract class BaseWidgetModel(lifecycleOwner: LifecycleOwner) : CoroutineScope {
    override val coroutineContext: CoroutineContext = lifecycleOwner.lifecycleScope.coroutineContext
}
