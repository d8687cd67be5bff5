/*
 * Settings screen that binds the offline map panel to its view model and sends the about and
 * privacy rows to app navigation. The view model comes from Koin through KoinViewModelFactory and
 * lives in this fragment's store. Navigation goes through an AppNavigationProvider obtained by
 * ParentActivityDelegate.
 */
package pl.norririo.treespot.application_settings.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflineMapViewModel
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory

class SettingsFragment : Fragment(R.layout.fragment_settings) {

    /**
     * No qualifier and no parameters, so Koin resolves the plain OfflineMapViewModel definition.
     */
    private val offlineMapViewModel: OfflineMapViewModel by viewModels { KoinViewModelFactory(null, null) }
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The panel observes with the view lifecycle and gets a FileType.MAP provider, the same
        // file type the view model counts.
        view.findViewById<OfflineMapDataView>(R.id.offline_map_data).bindViewModel(
            offlineMapViewModel,
            viewLifecycleOwner,
            TreespotApplication.fileSettings.getFileProvider(FileType.MAP)
        )
        view.findViewById<View>(R.id.settings_about_app).onClick {
            appNavigationProvider.appNavigation.openAboutApp()
        }
        view.findViewById<View>(R.id.settings_policy_privacy).onClick {
            appNavigationProvider.appNavigation.openPolicyPrivacy()
        }
    }
}
