package pl.norririo.framework.core_database.language

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Locale

/**
 * Holds the app's current language (an ISO 639 code such as "pl" or "en"); observers get each new
 * value.
 */
object LanguageManager {

    private val mutableData = MutableLiveData<String>()
    val data: LiveData<String> = mutableData

    /**
     * Sets the language; the same language as the current one changes nothing.
     */
    fun setLanguage(language: String) {
        if (mutableData.value == language) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mutableData.value = language
        } else {
            mutableData.postValue(language)
        }
    }

    /** Sets the device's language, as the app's start does. */
    fun setDeviceLanguage() {
        setLanguage(Locale.getDefault().language)
    }
}
