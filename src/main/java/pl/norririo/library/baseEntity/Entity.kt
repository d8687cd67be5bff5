package pl.norririo.library.baseEntity

/**
 * An item with an identity: lists treat two entities with the same [entityId] as the same item.
 * The id is not exposed as `id`, so subclasses keep that name for their own use.
 */
abstract class Entity(id: Number) {
    val entityId: Long = id.toLong()
}
