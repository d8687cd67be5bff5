/*
 * Demo screen that shows four category hierarchy lists for one category type: checkable and
 * non-checkable lists, each showing either the full hierarchy from getCategories or the data from
 * getSingleCategoryCategories. Each setup method first initializes a list with a view holder
 * manager, then renders data in a coroutine on the view lifecycle scope. Two TextViews act as
 * buttons that toast the selected categories of the checkable lists. The non-checkable lists toast
 * the clicked category. All four lists query the same view model with the same categoryType.
 */
package pl.norririo.treespot.appCategories.screen

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import pl.norririo.library.android_utils_library.fragment.FragmentExtractorArgumentDelegate
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.appCategories.CategoryHierarchyList
import pl.norririo.treespot.appCategories.R
import pl.norririo.treespot.appCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.appCategories.viewHolder.noncheckable.CategoryHierarchyViewHolderManager
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.extensions.categoryType
import pl.norririo.treespot.guideCommon.category.Category

class CategoryListScreenFragment : Fragment(R.layout.fragment_category_list) {
    // View model scoped to the categories navigation graph
    internal val viewModel by createViewModelLazy(
        CategoryListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_categories).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )
    /**
     * Category type passed to every view model query below, so all four lists show the same type.
     */
    internal val categoryType by FragmentExtractorArgumentDelegate<CategoryType> { it.categoryType }

    /**
     * The setup methods call requireView, so they can only run once the view exists, which is why
     * they are called here after super.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCheckableExpandableList()
        setupExpandableList()
        setupCheckableNormalList()
        setupNormalList()
    }

    private fun setupNormalList() {
        // Initialize runs synchronously, before the launched render, so the list has its view
        // holder manager when categories arrive.
        requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_single_noncheckable)
            .initialize(CategoryHierarchyViewHolderManager(layoutInflater))
        // The render is deferred until the view lifecycle is at least STARTED, and it is cancelled
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_single_noncheckable)
                .renderCategories(categoryHierarchy = viewModel.getSingleCategoryCategories(categoryType))
        }
        // The listener toasts the clicked category's string form.
        requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_single_noncheckable)
            .addOnClickListener { category: Category -> toast("Clicked on category $category") }
    }

    private fun setupCheckableNormalList() {
        requireView().findViewById<TextView>(R.id.checkable_single).onClick {
            // The click can only happen while the view exists, so this coroutine starts right away
            // on the view lifecycle scope.
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                // Merges each returned element's selectedCategories into one flat list; for
                // example, elements with [a] and [b, c] give [a, b, c].
                val list = viewModel.getSingleCategoryCategories(categoryType).flatMap { it.selectedCategories }
                toast("Selected single $list")
            }
        }
        requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_single)
            .initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))
        // Same deferred render as the non-checkable single list, but using the checkable manager
        // set just above.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_single)
                .renderCategories(categoryHierarchy = viewModel.getSingleCategoryCategories(categoryType))
        }
    }

    private fun setupExpandableList() {
        requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_noncheckable)
            .initialize(CategoryHierarchyViewHolderManager(layoutInflater))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_noncheckable)
                .renderCategories(categoryHierarchy = viewModel.getCategories(categoryType))
        }
        // Only the non-checkable lists get a click listener; the checkable lists report selection
        // through the buttons instead.
        requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_noncheckable)
            .addOnClickListener { category: Category -> toast("Clicked on category $category") }
    }

    private fun setupCheckableExpandableList() {
        requireView().findViewById<TextView>(R.id.checkable_expandable).onClick {
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                // Reads the full hierarchy from the view model rather than the single-category
                // data, matching the list rendered below.
                val list = viewModel.getCategories(categoryType).flatMap { it.selectedCategories }
                toast("Selected $list")
            }
        }
        requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy)
            .initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy)
                .renderCategories(categoryHierarchy = viewModel.getCategories(categoryType))
        }
    }
}
