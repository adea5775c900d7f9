/*
 * Row model for the OSA header list: one cycle's transaction with its status, the cycle name, and
 * who last changed it and when. The DiffUtil callback below matches and compares these rows for a
 * list adapter.
 */
package app.data.ui

import androidx.recyclerview.widget.DiffUtil

data class OsaHeaderListItem(
    var id: Long,
    var cycleId: Long,
    var status: Int,
    var cycleName: String,
    var modifiedBy: String?,
    var modifiedDate: String?,
    var isModified: Int
) {

    /**
     * No-arg constructor: numbers are 0 and strings are empty, so modifiedBy and modifiedDate
     * start as empty strings rather than null.
     */
    constructor(): this( 0, 0, 0,"", "", "", 0)


    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<OsaHeaderListItem?>() {
            override fun areItemsTheSame(
                oldItem: OsaHeaderListItem,
                newItem: OsaHeaderListItem
            ): Boolean {
                return oldItem.id == newItem.id
                        && oldItem.cycleId == newItem.cycleId
                        && oldItem.modifiedDate == newItem.modifiedDate
                        && oldItem.modifiedBy == newItem.modifiedBy
                        && oldItem.status == newItem.status
                        && oldItem.cycleName == newItem.cycleName
            }

            override fun areContentsTheSame(oldItem: OsaHeaderListItem, newItem: OsaHeaderListItem
            ): Boolean {
                // Data-class equality already checks all seven constructor properties, including
                // isModified, which areItemsTheSame leaves out.
                return oldItem == newItem
                        && oldItem.cycleId == newItem.cycleId
                        && oldItem.modifiedDate == newItem.modifiedDate
                        && oldItem.modifiedBy == newItem.modifiedBy
                        && oldItem.status == newItem.status
                        && oldItem.cycleName == newItem.cycleName

            }
        }
    }
}
