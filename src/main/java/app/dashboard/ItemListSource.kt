/*
 * Provides dashboard swipe page items through a single getter.
 */
package app.dashboard

import app.dashboard.model.DashboardSwipePageItem

interface ItemListSource {
    fun getItems(): List<DashboardSwipePageItem>
}
