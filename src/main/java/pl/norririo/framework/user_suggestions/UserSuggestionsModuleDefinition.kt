/*
 * Registers this feature's singletons in a Koin module: a PlacePositionLocation and the
 * Retrofit-backed submit network.
 */
package pl.norririo.framework.user_suggestions

import org.koin.core.module.Module
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.user_suggestions.map.PlacePositionLocation
import pl.norririo.framework.user_suggestions.networking.RetrofitSubmitItemNetwork
import pl.norririo.framework.user_suggestions.networking.SubmitItemNetwork

internal object UserSuggestionsModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single { PlacePositionLocation() }
        // This is bound to the SubmitItemNetwork interface so injection sites ask for the
        // interface, and the base URL is read when the singleton is first created.
        module.single<SubmitItemNetwork> { RetrofitSubmitItemNetwork(TreespotApplication.baseUrl) }
    }
}
