package pl.norririo.library.searchLibrary.result

import pl.norririo.library.photo_utils_library.Photo

/** A search hit: its [icon] and the text that search queries are matched against. */
abstract class DefaultSearchResult {
    abstract val icon: Photo?
    abstract val queryKey: String
}
