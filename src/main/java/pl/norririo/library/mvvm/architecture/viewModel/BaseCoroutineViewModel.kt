/*
 * ViewModel base whose coroutines run on the main dispatcher under a SupervisorJob, so one failing
 * child does not cancel the others. onCleared moves the lifecycle to DESTROYED, which removes
 * LiveData observers bound to it, and then cancels every coroutine in the scope.
 */
package pl.norririo.library.mvvm.architecture.viewModel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/** A coroutine scope and lifecycle owner (RESUMED until cleared); create it on the main thread. */
abstract class BaseCoroutineViewModel : ViewModel(), CoroutineScope, LifecycleOwner {

    private val viewModelJob = SupervisorJob()
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Main.immediate runs launched code at once when already on the main thread, instead of
     * posting it.
     */
    override val coroutineContext: CoroutineContext = viewModelJob + Dispatchers.Main.immediate

    init {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onCleared() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        cancel()
        super.onCleared()
    }
}
