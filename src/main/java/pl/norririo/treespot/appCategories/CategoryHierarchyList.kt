/*
 * RecyclerView that flattens a category tree into indented rows and keeps the set of expanded ids.
 * The expand and check callbacks change the state and rebuild all rows; a row click passes its
 * category to every added listener.
 */
package pl.norririo.treespot.appCategories

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.treespot.appCategories.viewHolder.CategoryRowViewHolderManager
import pl.norririo.treespot.guideCommon.category.Category

/** [initialize] must be called before [renderCategories]. */
class CategoryHierarchyList(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private lateinit var listAdapter: DifferentialListAdapter<CategoryRow>
    private var hierarchies: List<CategoryHierarchy> = emptyList()
    /**
     * Expanded ids outlive renderCategories, so a new tree keeps the same ids open.
     */
    private val expandedIds = mutableSetOf<Long>()
    private val clickListeners = mutableListOf<(Category) -> Unit>()

    fun initialize(manager: CategoryRowViewHolderManager) {
        manager.onExpandClicked = { row ->
            if (!expandedIds.remove(row.category.id)) expandedIds.add(row.category.id)
            submitRows()
        }
        manager.onCheckClicked = { row ->
            row.hierarchy.isSelected = !row.hierarchy.isSelected
            submitRows()
        }
        listAdapter = DifferentialListAdapter(manager)
        listAdapter.setOnViewClicked { _, _, row -> clickListeners.forEach { it(row.category) } }
        layoutManager = LinearLayoutManager(context)
        adapter = listAdapter
    }

    fun renderCategories(categoryHierarchy: List<CategoryHierarchy>) {
        hierarchies = categoryHierarchy
        submitRows()
    }

    fun addOnClickListener(listener: (Category) -> Unit) {
        clickListeners += listener
    }

    private fun submitRows() {
        val rows = mutableListOf<CategoryRow>()
        // Rows are added depth first, parent before children, and a collapsed node's children are
        // skipped. For example, an expanded root with two leaves gives levels 0, 1, 1.
        fun addRows(hierarchy: CategoryHierarchy, level: Int) {
            val expanded = hierarchy.category.id in expandedIds
            // Expanded and isSelected are copied into the row so areContentsTheSame can see a
            // toggle; the shared hierarchy object is identical before and after it.
            rows += CategoryRow(hierarchy, level, expanded, hierarchy.isSelected)
            if (expanded) hierarchy.children.forEach { addRows(it, level + 1) }
        }
        hierarchies.forEach { addRows(it, 0) }
        listAdapter.submitList(rows)
    }
}
