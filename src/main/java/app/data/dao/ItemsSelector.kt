package app.data.dao

import app.inventory.model.ItemEntity

class ItemsSelector {
    /**
     * Returns a function that reads an item's value. Its result is typed Any?.
     */
    fun select(): (ItemEntity) -> Any? {
        val select: (ItemEntity) -> Any? = { it.value }
        return select
    }
}
