package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Folds each result into the state, starting from [viewState] (which is not emitted). */
fun <S, R> MediatorLiveData<S>.scanMap(
    viewState: S,
    resultData: LiveData<R>,
    map: (S, R) -> S
) {
    addSource(resultData) { result ->
        value = map(value ?: viewState, result)
    }
}

fun <T> LiveData<T>.observeSkipNull(lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) {
    observe(lifecycleOwner) { value -> if (value != null) observer(value) }
}

/** Like observeSkipNull, but skips the value already held when it registers. */
fun <T> LiveData<T>.observeEvent(lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) {
    val oldValue = value
    var first = true
    observe(lifecycleOwner) { event ->
        val isOld = first && oldValue != null && event === oldValue
        first = false
        if (!isOld && event != null) observer(event)
    }
}

suspend fun <T> MutableLiveData<T>.suspendSet(value: T) {
    withContext(Dispatchers.Main.immediate) {
        this@suspendSet.value = value
    }
}
