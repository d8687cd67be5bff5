/*
 * Publishes the current language through LiveData, skips values equal to the current one, and
 * posts values that come from background threads.
 */
package pl.norririo.framework.core_database.language

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Locale

/** The app's current language, an ISO 639 code such as "pl". */
object LanguageManager {

    private val mutableData = MutableLiveData<String>()
    val data: LiveData<String> = mutableData

    fun setLanguage(language: String) {
        if (mutableData.value == language) return
        // LiveData.setValue works only on the main thread, and postValue hands the value over to
        // the main thread from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) mutableData.value = language
        else mutableData.postValue(language)
    }

    fun setDeviceLanguage() = setLanguage(Locale.getDefault().language)
}
