/*
 * Caches category lists per type for a screen. Each getter takes the mutex, then returns the
 * stored list for the type or loads the categories from the database on the IO dispatcher and
 * keeps the result. The two maps are filled independently, so one type may be loaded once for each
 * of them.
 */
package pl.norririo.treespot.appCategories.screen

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.QuestDatabase
import pl.norririo.treespot.appCategories.CategoryHierarchy
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/** Loaded once per type and kept, so the checks made in a list stay. */
class CategoryListViewModel(private val database: QuestDatabase) : ViewModel() {

    /**
     * Held across the load, so concurrent first calls for a type build its list only once.
     */
    private val mutex = Mutex()
    private val hierarchies = mutableMapOf<CategoryType, List<CategoryHierarchy>>()
    private val singleHierarchies = mutableMapOf<CategoryType, List<CategoryHierarchy>>()

    suspend fun getCategories(type: CategoryType): List<CategoryHierarchy> = mutex.withLock {
        hierarchies.getOrPut(type) { CategoryHierarchy.build(load(type)) }
    }

    suspend fun getSingleCategoryCategories(type: CategoryType): List<CategoryHierarchy> = mutex.withLock {
        singleHierarchies.getOrPut(type) { load(type).map { CategoryHierarchy(it) } }
    }

    private suspend fun load(type: CategoryType) =
        withContext(DispatcherProvider.IO) { database.findCategories(type.name) }
}
