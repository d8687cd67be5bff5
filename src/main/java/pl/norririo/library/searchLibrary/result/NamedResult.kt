package pl.norririo.library.searchLibrary.result

/** A result found by its name: [queryKey] is the name shown and searched. */
interface NamedResult {
    val queryKey: String
}
