package app.inventory.model

/**
 * One sell-out entry of a sell-out line, kept as its text value.
 */
data class ItemEntity(val value: String)
