/*
 * Decides on the IO dispatcher whether a new share of shelf transaction may be started for the
 * selected store, then acts on the caller's context. The store id, mapped product count, item
 * list, draft headers and cycles within the backdate range are reduced to a single string outcome.
 * Each blocking outcome shows its own snackbar, clears the fragment's loading state and returns.
 * When several cycles could apply, the view model's cycle dialog is raised instead. Otherwise the
 * module's current cycle is handed to cycleTaskCoroutine, which validates the cycle and inserts
 * the transaction.
 */
package app.inventory.callback

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.inventory.data.dao.ShareOfShelfHeaderDao_Impl as ShareOfShelfHeaderDao2
import app.util.helpers.AppUtils
import app.util.result.Outcome
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.fragment.ShareOfShelfMainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addTransactionCoroutine(fragment: ShareOfShelfMainFragment) {
    // The IO block assigns this before withContext returns, and every branch of the when below
    // sets a value, so the reads after the block see it.
    lateinit var result: Outcome<String?>
    var hasCycles = false
    withContext(Dispatchers.IO) {
        fragment.viewModel.let {
            val storeId = it.storeSelection.storeId
            val productCount = it.database.getItemOwnerMappingDao().getStatusById(storeId)
            val uomCount = it.database.getInventoryItemDao().getByCycle(storeId).size
            // Whether the store already has a share of shelf header in draft status
            val headerDao = it.database.shareOfShelfHeaderDao() as ShareOfShelfHeaderDao2
            // The draft header check uses a hand-built Room query with one bound argument, which
            // matches headers for this store in status 1 or 5.
            val query = RoomSQLiteQuery.acquire(
                "SELECT * FROM transaction_share_of_shelf_header WHERE owner_id = ? AND (status = 1 OR status = 5)",
                1
            )
            query.bindLong(1, storeId)
            // Room rejects a blocking query made from inside a suspending transaction, so this
            // check runs before the cursor is opened.
            headerDao.__db.assertNotSuspendingTransaction()
            val cursor: Cursor = DBUtil.query(headerDao.__db, query, false, null)
            // This is true only when a row matches and its first column is nonzero. The finally
            // block closes the cursor and returns the pooled query even if reading throws.
            val draftTransactionCount = try {
                cursor.moveToFirst() && cursor.getInt(0) != 0
            } finally {
                cursor.close()
                query.release()
            }
            val range = it.database.getSettingsDao().getIntSetting(
                "SOS_BACKDATE_RANGE",
                31
            )
            val cyclesInRange = it.database.getCycleDao()
                .getByModuleAndStatus(range, 4)
                .size

            // The checks run in order and the first failing one wins, so a store id of 0 with no
            // mapped products yields RESULT_NO_STORE_SELECTED.
            result = when {
                storeId <= 0 -> Outcome.OutcomeSuccess("RESULT_NO_STORE_SELECTED")
                productCount == 0 -> Outcome.OutcomeSuccess("RESULT_NO_MAPPED_PRODUCTS")
                uomCount == 0 -> Outcome.OutcomeSuccess("RESULT_NO_UOMS")
                cyclesInRange == 0 -> Outcome.OutcomeSuccess("RESULT_NO_CYCLES")
                draftTransactionCount -> Outcome.OutcomeSuccess("RESULT_DRAFT")
                else -> Outcome.OutcomeSuccess("RESULT_OK")
            }

            // For example, a range of 31 with three loaded cycles gives true, while exactly one
            // loaded cycle gives false, so that single case goes straight to the current cycle.
            hasCycles = it.database.getSettingsDao().getIntSetting(
                "SOS_BACKDATE_RANGE",
                31
            ) > 0 && it.cycles.size != 1
        }
    }

    if (result.isSuccess) {
        when (result.value) {
            "RESULT_NO_MAPPED_PRODUCTS" -> {
                AppUtils.showSnackbar(
                    fragment.binding.addButton,
                    R.string.store_has_no_mapped_products
                )
                fragment.setLoading(false)
                return
            }

            "RESULT_DRAFT" -> {
                AppUtils.showSnackbar(
                    fragment.binding.addButton,
                    R.string.mark_all_as_done
                )
                fragment.setLoading(false)
                return
            }

            "RESULT_NO_UOMS" -> {
                AppUtils.showSnackbar(
                    fragment.binding.addButton,
                    R.string.items_has_no_uom
                )
                fragment.setLoading(false)
                return
            }

            "RESULT_NO_CYCLES" -> {
                AppUtils.showSnackbar(
                    fragment.binding.addButton,
                    R.string.no_cycles_in_range
                )
                fragment.setLoading(false)
                return
            }

            "RESULT_NO_STORE_SELECTED" -> {
                AppUtils.showSnackbar(
                    fragment.binding.addButton,
                    R.string.no_store_selected
                )
                fragment.setLoading(false)
                return
            }
        }

        // With zero loaded cycles hasCycles is also true, but no dialog is shown, so the function
        // only stops the loading state and returns.
        if (hasCycles) {
            fragment.setLoading(false)
            fragment.viewModel.apply {
                if (cycles.isNotEmpty()) {
                    showCycleDialog.value = true
                }
            }
            return
        }

        // This is reached for RESULT_OK, and the lookup runs on the caller's dispatcher rather
        // than IO.
        val cycle = fragment.viewModel.database.getCycleDao()
            .getCurrentByModule(4)
        cycleTaskCoroutine(fragment, cycle)
    }
}
