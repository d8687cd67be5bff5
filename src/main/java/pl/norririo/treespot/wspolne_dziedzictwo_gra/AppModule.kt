package pl.norririo.treespot.wspolne_dziedzictwo_gra

import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import pl.norririo.treespot.appCategories.screen.CategoryListViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflineMapViewModel
import pl.norririo.treespot.wspolne_dziedzictwo_gra.home.QuestHomeViewModel

val appModule = module {
    viewModel {
        QuestHomeViewModel(
            questRepository = get(),
            userAccountWidgetModelFactory = { owner -> get { parametersOf(owner) } },
            rankingWidgetModelFactory = { owner -> get { parametersOf(owner) } }
        )
    }
    viewModel { CategoryListViewModel(get()) }
    viewModel { OfflineMapViewModel() }
}
