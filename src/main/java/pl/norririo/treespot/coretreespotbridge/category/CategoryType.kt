package pl.norririo.treespot.coretreespotbridge.category

/**
 * Which kind of item a category belongs to; stored by name in the database's categories.
 */
enum class CategoryType {
    PLACE,
    TRIP
}
