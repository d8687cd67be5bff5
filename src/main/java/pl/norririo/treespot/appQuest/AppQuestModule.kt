/*
 * Registers the quest screens' dependencies with Koin. View models are declared with the viewModel
 * DSL, while the two widget models are factories that take a LifecycleOwner parameter, so each
 * request builds a new instance tied to the caller's owner.
 */
package pl.norririo.treespot.appQuest

import androidx.lifecycle.LifecycleOwner
import org.koin.android.ext.koin.androidContext
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.treespot.appQuest.detail.QuestDetailViewModel
import pl.norririo.treespot.appQuest.diploma.view.QuestDiplomaViewModel
import pl.norririo.treespot.appQuest.list.view.QuestListViewModel
import pl.norririo.treespot.appQuest.ranking.widget.RankingWidgetModel
import pl.norririo.treespot.appQuest.user.widget.UserAccountWidgetModel
import pl.norririo.treespot.appQuest.userProfile.view.UserProfileViewModel

/** The widget models take their owner: `get { parametersOf(owner) }`. */
val appQuestModule = module {
    // The only entry here given the Android context registered with Koin.
    viewModel { QuestDetailViewModel(androidContext(), get(), get(), get()) }
    viewModel { QuestDiplomaViewModel(get(), get(), get()) }
    viewModel { UserProfileViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { QuestListViewModel(get()) }
    factory { (owner: LifecycleOwner) -> RankingWidgetModel(get(), get(), owner) }
    factory { (owner: LifecycleOwner) -> UserAccountWidgetModel(get(), get(), get(), owner) }
}
