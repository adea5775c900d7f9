package app.dashboard

import androidx.sqlite.db.SimpleSQLiteQuery
import app.dashboard.model.DashboardSwipePageItem
import com.peldato.data.cache.PplusDb
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase

/**
 * Counts of the rows each module still has to send, for the unsent-data card of the dashboard. The
 * titles are the ones DashboardItemClickHandler opens; modules with nothing to send are left out.
 * The counts follow the unsent lists of DashboardDaoImpl that UnsentDataActivity shows.
 */
class ModuleCountRepository(
    private val db: PplusDb,
    private val inventoryDb: InventoryModuleDatabase
) : ItemListSource {

    override fun getItems(): List<DashboardSwipePageItem> {
        val counts = listOf(
            "Attendance" to count(
                "SELECT COUNT(*) FROM txn_attendance_in att_in " +
                    "LEFT JOIN txn_attendance_out att_out ON att_in.id = att_out.attendance_in_id " +
                    "WHERE att_in.new_entry = 1 OR att_out.new_entry = 1"
            ),
            "Forms" to count(
                "SELECT COUNT(*) FROM txn_form_transaction txn_form " +
                    "JOIN app_form form ON txn_form.form_id = form.id WHERE txn_form.new_entry = 1"
            ),
            "Itinerary" to count(
                "SELECT COUNT(*) FROM txn_itinerary it JOIN app_store s ON it.store_id = s.id WHERE it.new_entry = 1"
            ),
            "Schedule" to count(
                "SELECT (SELECT COUNT(*) FROM txn_swap_schedule_request WHERE status = 2) + " +
                    "(SELECT COUNT(*) FROM txn_schedule_request WHERE status = 2) + " +
                    "(SELECT COUNT(*) FROM txn_dayoff_request WHERE status = 2)"
            ),
            "Messages" to count("SELECT COUNT(*) FROM txn_message WHERE new_entry = 1")
        )
        return counts.mapIndexedNotNull { index, (title, count) ->
            if (count > 0) DashboardSwipePageItem(index.toLong(), 0L, title, count) else null
        }
    }

    // Blocking: callers run it off the main thread (DashboardViewModel.refreshData).
    private fun count(sql: String): Int =
        db.query(SimpleSQLiteQuery(sql)).use { cursor ->
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }
}
