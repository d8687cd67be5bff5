/*
 * Koin module with one QuestDatabase shared by four repository singletons, plus the user name
 * preferences. All the repositories therefore see the same database and its change notifications.
 */
package pl.norririo.treespot.questCommon

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import pl.norririo.framework.treespot_quest_database.QuestDatabase
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

/** Needs androidContext(...) in startKoin. */
val questDataModule = module {
    // Each get() below resolves to this one instance.
    single { QuestDatabase.get(androidContext()) }
    single { QuestRepository(get()) }
    single { QuestDetailRepository(get()) }
    single { QuestGameRepository(get()) }
    single { QuestLevelRepository(get()) }
    single { QuestUserNamePreferences(androidContext()) }
}
