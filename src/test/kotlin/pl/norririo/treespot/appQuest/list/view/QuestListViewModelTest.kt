/*
 * Checks two QuestListViewModel instances taken from Koin, one loading all quests and one only
 * started quests. It covers the text filter and checks that both lists follow repository changes
 * without being reloaded by hand.
 */
package pl.norririo.treespot.appQuest.list.view

import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.wspolne_dziedzictwo_gra.*

@RunWith(RobolectricTestRunner::class)
class QuestListViewModelTest : AppTest() {

    // Observes forever and returns a reader of the latest state. The reader gives null before the
    // first state and while loading, so waitFor keeps polling until a loaded list arrives.
    private fun shownNames(vm: QuestListViewModel): () -> List<String>? {
        var state: QuestListViewState? = null
        vm.viewStateLiveData.observeForever { state = it }
        return { state?.takeUnless { it.isLoading }?.quests?.map { it.name } }
    }

    @Test
    fun listsFiltersAndReloadsQuestsOfTheUpdatedDatabase() {
        startServer()
        updateDatabase()
        val koin = GlobalContext.get()
        val all = koin.get<QuestListViewModel>().also { it.loadAll() }
        val started = koin.get<QuestListViewModel>().also { it.loadStarted() }
        val allNames = shownNames(all)
        val startedNames = shownNames(started)
        val three = listOf("Tajemnice Starego Miasta", "Wzdłuż Wisły", "Ogrody Krakowa")
        waitFor { allNames() == three && startedNames() == emptyList<String>() }
        // A leading space and capitals still match "Wzdłuż Wisły", so the query is expected to be
        // trimmed and compared case-insensitively; an empty query brings back all three.
        all.onQuery(" WISŁ")
        waitFor { allNames() == listOf("Wzdłuż Wisły") }
        all.onQuery("")
        waitFor { allNames() == three }

        val games = koin.get<QuestGameRepository>()
        // Starting quest 2 should add it to the started list and leave the full list unchanged;
        // finishing it empties the started list again.
        games.startQuest(QuestId(2))
        waitFor { startedNames() == listOf("Wzdłuż Wisły") && allNames() == three }
        games.finishQuest(QuestId(2), 60)
        waitFor { startedNames() == emptyList<String>() }
    }
}
