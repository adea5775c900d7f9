/*
 * Groups attendance entries into expandable sections, one per distinct id and titled with that
 * id's name. Sections are ordered by ValueKeyComparator(0), and entries within a section by
 * ValueKeyComparator(1).
 */
package app.dashboard.factory

import app.timekeeping.model.AttendanceEntry
import app.base.ExpandableListItem
import unnamed.ValueKeyComparator
import androidx.arch.core.util.Function

object UnsentAttendanceMapper : Function<List<AttendanceEntry>, List<ExpandableListItem<AttendanceEntry>>> {
    override fun apply(unsentAttendance: List<AttendanceEntry>): List<ExpandableListItem<AttendanceEntry>> {
        // distinctBy keeps the first entry for each id, so that entry's name becomes the section
        // title. For example, ids 7, 3, 7 give two sections.
        val uniqueUserId = unsentAttendance.distinctBy { it.id }
        val orderUserId = uniqueUserId
            .map { it.id to it.name }
            .sortedWith(ValueKeyComparator(0))

        // Each section filters the whole input again, so the work grows with the number of
        // sections times the number of entries.
        return orderUserId.map { (id, name) ->
            val attendanceItem = unsentAttendance
                .filter { it.id == id }
                .sortedWith(ValueKeyComparator(1))
            ExpandableListItem(name, attendanceItem)
        }
    }
}
