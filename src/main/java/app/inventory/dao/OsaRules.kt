/*
 * Declares the rule checks around OSA transactions: date and backdate range tests, switches read
 * from settings, header counts and existence probes, and validateCycle, which reports through an
 * Outcome whether an owner passes the cycle rules.
 */
package app.inventory.dao

import app.inventory.model.ShelfRule
import app.util.result.Outcome

interface OsaRules {

    fun isDateAllowed(txnDate: Long?, fromDays: Int, toDays: Int): Boolean
    fun needsApproval(ownerId: Long): Boolean
    fun hasDefaultStatus(): Boolean
    fun countHeaders(ownerId: Long): Int
    fun countOwnerHeaders(ownerId: Long): Int
    fun countBackdateCycles(): Int
    fun isDataHandlingEnabled(): Boolean
    fun hasOpenHeaders(ownerId: Long): Boolean
    fun isBackdateEnabled(): Boolean
    fun hasPendingOutOfStock(headerId: Long): Boolean
    fun hasSingleCycle(ownerId: Long): Boolean
    fun isWithinPostRange(txnDate: Long): Boolean
    fun hasUnreadMessages(ownerId: Long, userId: Long): Boolean

    fun validateCycle(cycle: ShelfRule, ownerId: Long): Outcome<OsaCheckResult>

}
