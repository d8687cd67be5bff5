package pl.norririo.treespot.wspolne_dziedzictwo_gra

import android.os.Bundle
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.treespot_quest_database.QuestDatabase

/**
 * Opens the quest database (creating its tables on the first run) off the main thread.
 */
object QuestDatabaseComponent : AppComponent {
    override suspend fun initStartTasks(extras: Bundle?) {
        withContext(DispatcherProvider.IO) {
            QuestDatabase.get(Core.appContext).writableDatabase
        }
    }
}
