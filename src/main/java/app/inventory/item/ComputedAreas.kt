/*
 * Holds an id, an optional description and two nullable negative-computed flags, with data-class
 * equality.
 */
package app.inventory.item

data class ComputedAreas(
    val id: Long,
    val description: String?,
    val allowNegativeComputed: Boolean?,
    val alertNegativeComputed: Boolean?
)
