/*
 * Holds the items shown on one page of the visit pager.
 */
package app.dashboard.storevisit

import app.dashboard.model.DashboardSwipePageItem

data class DashboardSwipePage(val items: ArrayList<DashboardSwipePageItem>)
