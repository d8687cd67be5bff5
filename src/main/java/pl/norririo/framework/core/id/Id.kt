package pl.norririo.framework.core.id

/**
 * An identifier of a row of the app's data (a quest, an item...), as the raw database id.
 */
interface Id {
    val rawValue: Long
}
