package pl.norririo.treespot.wspolne_dziedzictwo_gra

import android.os.Bundle
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.treespot_quest_database.QuestDatabase

/** Start work that the splash runs (App.components) before the home opens. */
interface AppComponent {
    suspend fun initStartTasks(extras: Bundle?)
}

object QuestDatabaseComponent : AppComponent {
    override suspend fun initStartTasks(extras: Bundle?) {
        withContext(DispatcherProvider.IO) {
            QuestDatabase.get(Core.appContext).writableDatabase
        }
    }
}

object LanguageComponent : AppComponent {
    override suspend fun initStartTasks(extras: Bundle?) = LanguageManager.setDeviceLanguage()
}
