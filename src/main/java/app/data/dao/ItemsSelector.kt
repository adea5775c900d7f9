package app.data.dao

import app.inventory.model.ItemEntity

class ItemsSelector {
    /**
     * Returns a function that reads an item's name. Its result is typed Any?.
     */
    fun select(): (ItemEntity) -> Any? {
        val select: (ItemEntity) -> Any? = { it.name }
        return select
    }
}
