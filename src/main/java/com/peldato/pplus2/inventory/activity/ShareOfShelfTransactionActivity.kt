package com.peldato.pplus2.inventory.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.data.ui.OwnerRecord
import app.inventory.adapter.SosAdapter
import app.inventory.listeners.Hilt_ShareOfShelfTransactionActivity
import app.inventory.listeners.SetupUiContinuation
import app.ui.binding.NearExpiryBinding
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.viewmodel.ShareOfShelfTransactionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The share-of-shelf entry screen of one transaction: the launching intent names the cycle
 * (PARAM_CYCLE_ID), the store (PARAM_OWNER_ID), the header (PARAM_HEADER_ID) and the user
 * (paramUser). SetupUiContinuation loads the settings and the items page by page, by category or
 * by brand; each quantity typed in a row is written to its detail line at once.
 */
class ShareOfShelfTransactionActivity : Hilt_ShareOfShelfTransactionActivity(), SosAdapter.OnSosChangedListener {

    lateinit var binding: NearExpiryBinding
    lateinit var viewModel: ShareOfShelfTransactionViewModel
    lateinit var adapter: SosAdapter

    /** Set while a page change is pending; the items observer clears it when the page arrives. */
    var isLoading = true

    /** Set once the adapter and observers are in place. */
    var uiReady = false

    /** Set when the user changed a quantity or the category/brand selection. */
    var isModified = false

    fun getHeaderId(): Long = intent.getLongExtra("PARAM_HEADER_ID", -1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share_of_shelf)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        viewModel = ViewModelProvider(this).get(ShareOfShelfTransactionViewModel::class.java)
        lifecycleScope.launch { SetupUiContinuation(this@ShareOfShelfTransactionActivity).run() }
    }

    /**
     * item.ownerId is the id of the detail line (transaction_share_of_shelf_details.id) and
     * item.ratio the quantity typed, null when the field was cleared.
     */
    override fun onItemChanged(item: OwnerRecord) {
        isModified = true
        viewModel.dataChanged = true
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.database.openHelper.writableDatabase.execSQL(
                "UPDATE transaction_share_of_shelf_details SET quantity = ? WHERE id = ?",
                arrayOf<Any?>(item.ratio, item.ownerId)
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /** Done is offered once the items are shown. */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.action_done)?.isVisible = uiReady
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Hands the transaction to the sync as near expiry does: a draft (1) or saved (2) one becomes 2, a sent, returned
     * or reopened one (3, 5, 14) becomes 6, stamped with the user, the time and the place; an approved one (7) stays.
     * Not while the sync holds the header, nor while a line of the screen's error mode (4) holds a value: a negative
     * one, or one with more decimals than SOS_ALLOW_DECIMAL allows; the field's message shows instead.
     */
    private fun done() {
        if (viewModel.isLocked) {
            app.util.helpers.AppUtils.showSnackbar(binding.recyclerSoS, R.string.you_cannot_edit_this_transaction)
            return
        }
        val location = app.location.tracking.LocationTrackerManager.getLocation(this)
        val now = viewModel.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss")
        lifecycleScope.launch {
            val refused = withContext(Dispatchers.IO) {
                val dao = viewModel.database.shareOfShelfDetailsDao()
                // mode 4 also picks out an item left blank, whose lines hold no value to refuse
                val values = dao.getShareOfShelfDetailsList().filter { it.headerId == getHeaderId() }.map { it.itemId }.distinct()
                    .flatMap { dao.getShareOfShelfDetailsHeaderIdItemId(getHeaderId(), it, 4) }.mapNotNull { it.ratio }
                when {
                    values.isEmpty() -> null
                    values.any { it < 0 } -> R.string.negative_value_not_allowed
                    app.settings.SettingsHelper.getInt(application, "SOS_ALLOW_DECIMAL", 0) > 0 -> R.string.only_num_decimal_places_allowed
                    else -> R.string.decimal_value_not_allowed
                }
            }
            if (refused != null) {
                app.util.helpers.AppUtils.showSnackbar(binding.recyclerSoS, refused)
                return@launch
            }
            withContext(Dispatchers.IO) {
                viewModel.database.openHelper.writableDatabase.execSQL(
                    "UPDATE transaction_share_of_shelf_header SET status = CASE WHEN status IN (1, 2) THEN 2 "
                        + "WHEN status IN (3, 5, 14) THEN 6 ELSE status END, device_modified_by = ?, device_modified_datetime = ?, "
                        + "updated_by = ?, end_location = ?, end_latitude = ?, end_longitude = ? WHERE id = ? AND status != 7",
                    arrayOf<Any?>(viewModel.user, now, viewModel.dataStore.getString("USER_FULL_NAME", ""),
                        location?.address, location?.latitude, location?.longitude, getHeaderId())
                )
            }
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            done()
            return true
        }
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        fun getViewModel(activity: ShareOfShelfTransactionActivity): ShareOfShelfTransactionViewModel =
            activity.viewModel

        @JvmStatic
        fun newIntent(context: Context, cycleId: Long, ownerId: Long, headerId: Long, user: String?): Intent =
            Intent(context, ShareOfShelfTransactionActivity::class.java)
                .putExtra("PARAM_CYCLE_ID", cycleId)
                .putExtra("PARAM_OWNER_ID", ownerId)
                .putExtra("PARAM_HEADER_ID", headerId)
                .putExtra("paramUser", user)
    }
}
