/*
 * Search result contracts: an icon with a query key, and a query key alone.
 */
package pl.norririo.library.searchLibrary.result

import pl.norririo.library.photo_utils_library.Photo

abstract class DefaultSearchResult {
    abstract val icon: Photo?
    abstract val queryKey: String
}

interface NamedResult {
    val queryKey: String
}
