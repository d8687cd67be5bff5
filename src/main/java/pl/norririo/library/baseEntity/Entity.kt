package pl.norririo.library.baseEntity

/** Lists treat entities with the same [entityId] as the same item. */
abstract class Entity(id: Number) {
    val entityId: Long = id.toLong()
}
