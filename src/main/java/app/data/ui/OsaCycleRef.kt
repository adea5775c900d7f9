/*
 * Cycle reference read from the cycle_summary table: a cycle id with its code and description.
 */
package app.data.ui

class OsaCycleRef {
    var cycleId: Long = 0

    var code: String? = null

    var description: String? = null
}
