package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Folds each value of [resultData] into this state: the new state is [map] of the last state
 * (or [viewState] before the first result) and the result. The seed itself is not emitted.
 */
fun <S, R> MediatorLiveData<S>.scanMap(
    viewState: S,
    resultData: LiveData<R>,
    map: (S, R) -> S
) {
    addSource(resultData) { result ->
        value = map(value ?: viewState, result)
    }
}

/** Observes this live data, passing on only non-null values. */
fun <T> LiveData<T>.observeSkipNull(lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) {
    observe(lifecycleOwner) { value -> if (value != null) observer(value) }
}

/** [LiveData.observeSkipNull] with the live data as the first argument. */
@JvmName("observeSkipNullOf")
fun <T> observeSkipNull(liveData: LiveData<T>, lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) {
    liveData.observeSkipNull(lifecycleOwner, observer)
}

/**
 * Observes this live data as a stream of events: the value it already holds when the observer
 * registers is old news and is skipped; every value set afterwards reaches [observer] (nulls skipped).
 */
fun <T> LiveData<T>.observeEvent(lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) {
    val oldValue = value
    var first = true
    observe(lifecycleOwner) { event ->
        val isOld = first && oldValue != null && event === oldValue
        first = false
        if (!isOld && event != null) observer(event)
    }
}

/** Sets [value] on the main thread and returns once it is set. */
suspend fun <T> MutableLiveData<T>.suspendSet(value: T) {
    withContext(Dispatchers.Main.immediate) {
        this@suspendSet.value = value
    }
}
