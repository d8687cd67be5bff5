/*
 * Item id; fromId copies any Id's raw value into an ItemId.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.framework.core.id.Id

data class ItemId(override val rawValue: Long) : Id {

    companion object {
        fun fromId(id: Id): ItemId = ItemId(id.rawValue)
    }
}
