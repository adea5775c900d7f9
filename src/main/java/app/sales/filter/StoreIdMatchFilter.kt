/*
 * Predicate that accepts a SelloutDetail only when its id equals targetId.
 */
package app.sales.filter

import app.inventory.model.SelloutDetail

class StoreIdMatchFilter(
    private val targetId: Long
) : (SelloutDetail) -> Boolean {
    override fun invoke(it: SelloutDetail): Boolean {
        return it.id == targetId
    }
}
