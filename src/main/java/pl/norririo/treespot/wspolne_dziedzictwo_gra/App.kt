package pl.norririo.treespot.wspolne_dziedzictwo_gra

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.questUserAccount.accountModule
import pl.norririo.library.libraryModule
import pl.norririo.treespot.appQuest.appQuestModule
import pl.norririo.treespot.questCommon.questDataModule
import pl.norririo.treespot.wspolne_dziedzictwo_gra.settings.ApplicationSettings

class App : TreespotApplication() {

    override fun onCreate() {
        super.onCreate()
        Core.appContext = this
        TreespotApplication.settings = ApplicationSettings
        // lets a run point the app at another server
        TreespotApplication.baseUrl = (System.getProperty(API_URL_PROPERTY) ?: BuildConfig.API_URL)
            .let { if (it.endsWith("/")) it else "$it/" }
        startKoin {
            androidContext(this@App)
            modules(libraryModule, questDataModule, accountModule, appQuestModule, appModule)
        }
    }

    companion object {
        const val API_URL_PROPERTY = "treespot.api.url"

        val components: List<AppComponent> = listOf(QuestDatabaseComponent, LanguageComponent)
    }
}
