/*
 * Defines the app screens that can appear as search hits: Settings, Articles, Quests, Places,
 * Trips and Favourite. Each hit carries a fixed drawable icon and a query key taken from a
 * localized string resource through Core.appContext.
 */
package pl.norririo.treespot.application_core.screenSearch

import kotlinx.serialization.Serializable
import pl.norririo.framework.core.init.Core
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.library.searchLibrary.result.NamedResult
import pl.norririo.treespot.application_core.R

/**
 * Because the class is sealed, the screens are fixed to the subclasses declared here, so a when
 * over a SearchResultScreen can be exhaustive.
 */
sealed class SearchResultScreen(): DefaultSearchResult() {
    @Serializable
    class Settings : SearchResultScreen(), NamedResult {
        /**
         * The icon is stored once per instance, while the query key below is computed on every
         * read.
         */
        override val icon: Photo? = Photo.Resource(R.drawable.ic_settings_black)

        /**
         * This getter reads the string on each access, so the key follows the current locale, and
         * it needs Core.appContext to be available when read.
         */
        override val queryKey: String
            get() = Core.appContext.getString(R.string.settings)
    }

    @Serializable
    class Articles : SearchResultScreen(), NamedResult {
        override val icon: Photo? = Photo.Resource(R.drawable.ic_region)

        override val queryKey: String
            get() = Core.appContext.getString(R.string.articles)
    }

    @Serializable
    class Quests : SearchResultScreen(), NamedResult {
        override val icon: Photo? = Photo.Resource(R.drawable.ic_quests)

        /**
         * Quests is matched by the outdoor games label, not by a string named after quests.
         */
        override val queryKey: String
            get() = Core.appContext.getString(R.string.outdoor_games)
    }

    @Serializable
    class Places : SearchResultScreen(), NamedResult {
        override val icon: Photo? = Photo.Resource(R.drawable.ic_places)

        override val queryKey: String
            get() = Core.appContext.getString(R.string.places)
    }

    @Serializable
    class Trips : SearchResultScreen(), NamedResult {
        override val icon: Photo? = Photo.Resource(R.drawable.ic_trips)

        /**
         * Trips is matched by the routes label.
         */
        override val queryKey: String
            get() = Core.appContext.getString(R.string.routes)
    }

    @Serializable
    class Favourite : SearchResultScreen(), NamedResult {
        override val icon: Photo? = Photo.Resource(R.drawable.ic_favourites_black)

        override val queryKey: String
            get() = Core.appContext.getString(R.string.favourite)
    }
}
