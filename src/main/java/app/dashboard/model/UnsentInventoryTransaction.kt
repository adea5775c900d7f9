/*
 * Mutable record of one unsent inventory transaction; date is plain text, ordered by
 * UnsentDateComparator.
 */
package app.dashboard.model

data class UnsentInventoryTransaction(
        var headerId: Long,
        var typeId: Long,
        var cycleId: Long,
        var ownerId: Long,
        var cycle: String,
        var owner: String,
        var date: String
)
