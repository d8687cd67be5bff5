/*
 * Registers with Koin one shared networking client and one user account built on it, then passes
 * the module to UserSuggestionsModuleDefinition.
 */
package pl.norririo.framework.questUserAccount

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.user_suggestions.UserSuggestionsModuleDefinition
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession

// The networking asks the account for its token at each call.
val accountModule = module {
    single {
        // Resolving the account inside the lambda avoids a cycle at creation, because the account
        // itself needs this networking. Any session that is not OnSignedIn yields null, so no
        // token is sent.
        UserAccountNetworking(TreespotApplication.baseUrl) {
            (get<UserAccount<QuestUserData>>().getUserSession() as? UserSession.OnSignedIn)?.token
        }
    }
    single { UserAccount(androidContext(), QuestUserData.serializer(), get<UserAccountNetworking>()) }
    UserSuggestionsModuleDefinition(this)
}
