/*
 * A map-specific card that uses its own layout and a 160dp expanded height, and feeds the view
 * model's state into the shared card logic. The panel's expanded state is kept in the view model:
 * it is read on each emission and written back on each click. Delete and synchronize go to the
 * view model. The size is shown without a percentage, and the sync button keeps one fixed label.
 */
package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import kotlinx.android.synthetic.main.settings_offline_map_data.view.*
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflineMapViewModel

class OfflineMapDataView(
    context: Context,
    attrs: AttributeSet?
) : OfflineDataView(context, attrs) {

    override val layoutId: Int = R.layout.settings_offline_map_data
    override var cardHeight: Int = dip(160)

    fun bindViewModel(viewModel: OfflineMapViewModel, lifecycleOwner: LifecycleOwner,
                      fileProvider: FileProvider) {
        // Null states are skipped. isPanelExpanded is read at each emission, so the stored
        // expansion is applied again whenever a new state arrives.
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) {
            onNewOfflineDataResponse(
                it,
                viewModel.isPanelExpanded
            ) { expanded ->
                viewModel.isPanelExpanded = expanded
            }
        }

        bind(
            R.drawable.map_ic,
            context.getString(R.string.offline_maps),
            context.getString(R.string.msg_offline_map_info),
            context.getString(R.string.downloaded_maps)
        )
        // Read at click time, so assigning these after bind is enough.
        onDeleteClick = { viewModel.deleteFiles(fileProvider) }
        onSynchronizeClick = { viewModel.synchronize() }
    }

    override fun bindFileSize(progress: Int, formattedSize: String) {
        // For example "2.3 MB", without the percentage.
        files_size.text = "$formattedSize MB"
    }

    override fun setSynchronized(isSynchronized: Boolean) {
        // The label stays the same whatever isSynchronized is.
        synchronize_files.text = TreespotApplication.getString(R.string.run_map_creator)
    }

}
