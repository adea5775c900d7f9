/*
 * Predicate that accepts any SelloutDetail whose id equals the id of the store it was given.
 */
package app.sales.filter

import app.inventory.model.SelloutDetail

class StoreMatchFilter(
    private val store: SelloutDetail
) : (SelloutDetail) -> Boolean {
    override fun invoke(it: SelloutDetail): Boolean {
        return it.id == store.id
    }
}
