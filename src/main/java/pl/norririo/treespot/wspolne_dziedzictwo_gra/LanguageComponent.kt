package pl.norririo.treespot.wspolne_dziedzictwo_gra

import android.os.Bundle
import pl.norririo.framework.core_database.language.LanguageManager

/**
 * Sets the app's current language to the device's one.
 */
object LanguageComponent : AppComponent {
    override suspend fun initStartTasks(extras: Bundle?) {
        LanguageManager.setDeviceLanguage()
    }
}
