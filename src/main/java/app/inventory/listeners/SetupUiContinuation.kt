/*
 * Sets up the share-of-shelf transaction screen in three stages that hand off to each other:
 * SetupUiContinuation fills the view model and data helper from the intent and wires the paging
 * buttons, LoadSettingsContinuation reads settings and the header off the main thread and decides
 * whether the transaction can be posted, and LoadItemsContinuation builds the adapter and
 * observers back on the main thread. Each nested stage reaches the activity through its chain of
 * outer references, and all of them read and write the activity's binding, view model and flags.
 * The activity's isLoading flag is shared state: the paging buttons set it and show the spinner,
 * and ItemsObserver only applies an item list while it is set, then clears it. Previous and next
 * clicks wait 300 ms, then step the category or brand index with wrap-around and select that entry
 * in the data helper.
 */
package app.inventory.listeners

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.inventory.list.ShareOfShelfViewModel as ShareOfShelfDataHelper
import app.inventory.adapter.SosAdapter
import app.data.ui.OwnerGroup
import app.util.helpers.AppUtils as DialogUtils
import app.settings.SettingsHelper as SettingUtils
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.activity.ShareOfShelfTransactionActivity
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.TimerTask

/**
 * Holds the activity for every nested stage; run touches views and calls LiveData.setValue, so it
 * must start on the main thread.
 */
internal class SetupUiContinuation(private val activity: ShareOfShelfTransactionActivity) {

    suspend fun run() {
        activity.binding.progressBar.visibility = View.VISIBLE
        activity.binding.recyclerSoS.visibility = View.GONE
        activity.viewModel.dataHelper = ShareOfShelfDataHelper(activity)
        // A missing extra gives -1, which is stored unchanged in both the helper's LiveData and
        // the view model.
        val cycleId: Long = activity.intent.getLongExtra("PARAM_CYCLE_ID", -1)
        activity.viewModel.dataHelper.cycleId.setValue(cycleId)
        activity.viewModel.cycleId = cycleId
        activity.viewModel.dataHelper.ownerId.setValue(activity.intent.getLongExtra("PARAM_OWNER_ID", -1))
        // The header id is set on the helper before any observer is attached in
        // LoadItemsContinuation.
        val headerId: Long = activity.getHeaderId()
        activity.viewModel.dataHelper.headerId.setValue(headerId)
        activity.viewModel.headerId = headerId
        activity.viewModel.user = activity.intent.getStringExtra("paramUser")
        activity.binding.llEmptyState.ivEmptyState.setImageResource(R.drawable.ic_assignment_grey)
        activity.binding.llEmptyState.tvEmptyState.text = activity.getString(R.string.no_data)
        activity.setTitle(activity.getString(R.string.share_of_shelf))
        activity.binding.bPrevious.setOnClickListener(PrevClickListener(this))
        activity.binding.bNext.setOnClickListener(NextClickListener(this))
        // Settings and database reads run on Dispatchers.Default, and LoadSettingsContinuation
        // switches back to Main itself, so run returns only after the whole setup chain has
        // finished.
        withContext(Dispatchers.Default) { LoadSettingsContinuation(this@SetupUiContinuation).run() }
    }

    class PrevClickListener(private val outer: SetupUiContinuation) : View.OnClickListener {
        override fun onClick(v: View) {
            // Setting isLoading is what lets ItemsObserver apply the list that follows the page
            // change; lists arriving while it is false are ignored.
            outer.activity.isLoading = true
            outer.activity.binding.progressBar.visibility = View.VISIBLE
            // The spinner shows at once and the page change runs 300 ms later. The task is posted
            // on the view and sends the work into the activity's lifecycleScope.
            v.postDelayed(PrevTimerTask(this), 300L)
        }
        /**
         * Only its run method is used here: the view posts it as a Runnable, so it runs on the
         * main thread, where lifecycleScope launches the page change.
         */
        class PrevTimerTask(val outer: PrevClickListener) : TimerTask() {
            override fun run() {
                outer.outer.activity.lifecycleScope.launch { PrevPageContinuation(this@PrevTimerTask).run() }
            }
        }
        // Moves to the previous category or brand, wrapping around to the last one
        class PrevPageContinuation(private val timer: PrevTimerTask) {
            /**
             * The index update and the selection run on Dispatchers.Default, off the main thread.
             */
            suspend fun run() = withContext<Unit>(Dispatchers.Default) {
                val h = timer.outer.outer.activity.viewModel.dataHelper
                // Grouping type 0 pages through categories; any other value pages through brands,
                // each list with its own index.
                if (h.getGroupingType() == 0) {
                    if (h.categories.size != 0) {
                        // With 3 categories and index 0, the index drops to -1 and wraps to 2; an
                        // empty list leaves the index alone and selects nothing.
                        h.categoryIndex--
                        if (h.categoryIndex < 0) h.categoryIndex = h.categories.size - 1
                        // A null entry at the new index selects nothing, though the index has
                        // already moved.
                        h.categories[h.categoryIndex]?.let { h.selectCategory(it.id) }
                    }
                } else {
                    if (h.brands.size != 0) {
                        h.brandIndex--
                        if (h.brandIndex < 0) h.brandIndex = h.brands.size - 1
                        h.brands[h.brandIndex]?.let { h.selectBrand(it.id) }
                    }
                }
            }
        }
    }

    class NextClickListener(private val outer: SetupUiContinuation) : View.OnClickListener {
        override fun onClick(v: View) {
            outer.activity.isLoading = true
            outer.activity.binding.progressBar.visibility = View.VISIBLE
            // Same flag, spinner and 300 ms delay as the previous button, so both directions show
            // the spinner before the index changes.
            v.postDelayed(NextTimerTask(this), 300L)
        }
        class NextTimerTask(val outer: NextClickListener) : TimerTask() {
            override fun run() {
                outer.outer.activity.lifecycleScope.launch { NextPageContinuation(this@NextTimerTask).run() }
            }
        }
        // Moves to the next category or brand, wrapping around to the first one
        class NextPageContinuation(private val timer: NextTimerTask) {
            suspend fun run() = withContext<Unit>(Dispatchers.Default) {
                val h = timer.outer.outer.activity.viewModel.dataHelper
                if (h.getGroupingType() == 0) {
                    if (h.categories.size != 0) {
                        // With 3 categories and index 2, the index rises to 3 and wraps to 0.
                        h.categoryIndex++
                        if (h.categoryIndex >= h.categories.size) h.categoryIndex = 0
                        h.categories[h.categoryIndex]?.let { h.selectCategory(it.id) }
                    }
                } else {
                    if (h.brands.size != 0) {
                        h.brandIndex++
                        if (h.brandIndex >= h.brands.size) h.brandIndex = 0
                        // As with categories, a null brand entry is skipped after the index has
                        // moved.
                        h.brands[h.brandIndex]?.let { h.selectBrand(it.id) }
                    }
                }
            }
        }
    }

    /**
     * Runs on Dispatchers.Default when called from SetupUiContinuation.run.
     */
    internal class LoadSettingsContinuation(private val outer: SetupUiContinuation) {

        suspend fun run() {
            val activity = outer.activity

            // Decimals are allowed only when the setting is above 0, so the default 0 means no
            // decimals.
            val allowDecimalPoint = SettingUtils.getInt(activity.viewModel.application, "SOS_ALLOW_DECIMAL", 0) > 0
            val numberOfDecimal = SettingUtils.getInt(activity.viewModel.application, "SOS_DECIMAL_PLACE_NUM", 0)
            val maxFacings = SettingUtils.getInt(activity.viewModel.application, "SOS_FACINGS", 0)

            val header = InventoryModuleDatabase.getInstance(activity.viewModel.application)
                .getTransactionShareOfShelfHeaderDao()
                .findById(activity.viewModel.headerId)
            // Posting is allowed only when the header exists, the view model is not locked, the
            // header status is not 7 and the cycle DAO reports the header's cycle as recent for
            // the post range; a locked view model gives false without reading the header.
            val isPostable = if (header != null && !activity.viewModel.isLocked) {
                val postRange = activity.viewModel.database.getSettingsDao().getIntSetting("SOS_POST_RANGE", 7)
                if (header.status != 7) {
                    activity.viewModel.database.getCycleDao().isRecentCycle(header.cycleId, postRange, 4)
                } else {
                    false
                }
            } else {
                false
            }
            // The same lock that blocks posting also triggers the sync dialog once the screen is
            // ready.
            val syncOngoing = activity.viewModel.isLocked

            // The cycle's name is read here; the action bar is a view and is set on the main thread.
            activity.viewModel.cycleId?.let { cid ->
                val cycleName = activity.viewModel.database.getCycleDao().getNameById(cid)
                withContext(Dispatchers.Main) { activity.supportActionBar?.subtitle = cycleName }
            }

            if (isPostable) {
                // Detail lines are prepared only for a postable header, and before the adapter is
                // built; the facings setting is read again here with the same key and default as
                // maxFacings.
                activity.viewModel.database.shareOfShelfDetailsDao().prepareShareOfShelfDetails(
                    activity.viewModel.application,
                    activity.getHeaderId(),
                    activity.intent.getLongExtra("PARAM_OWNER_ID", -1),
                    SettingUtils.getInt(activity.viewModel.application, "SOS_FACINGS", 0)
                )
            }

            // The adapter, observers and view changes below need the main thread.
            withContext(Dispatchers.Main) {
                LoadItemsContinuation(
                    this@LoadSettingsContinuation,
                    allowDecimalPoint,
                    numberOfDecimal,
                    maxFacings,
                    isPostable,
                    syncOngoing
                ).run()
            }
        }

        internal class LoadItemsContinuation(
            private val outer: LoadSettingsContinuation,
            private val allowDecimalPoint: Boolean,
            private val numberOfDecimal: Int,
            private val maxFacings: Int,
            private val isPostable: Boolean,
            private val syncOngoing: Boolean
        ) {

            suspend fun run() {
                val activity = outer.outer.activity
                // The adapter is rebuilt with the settings and postability worked out off the main
                // thread.
                activity.adapter = SosAdapter(
                    activity,
                    activity,
                    allowDecimalPoint,
                    numberOfDecimal,
                    maxFacings,
                    isPostable
                )
                activity.binding.recyclerSoS.layoutManager = LinearLayoutManager(outer.outer.activity)
                activity.binding.recyclerSoS.adapter = activity.adapter
                // The header set above selects the first category (or brand) of its detail lines and loads their items,
                // before the items are observed: the first list the screen takes is then that category's.
                activity.viewModel.dataHelper.headerId.observe(outer.outer.activity, app.inventory.list.ToggleLongObserver(activity.viewModel.dataHelper))
                activity.viewModel.dataHelper.itemsResult.observe(outer.outer.activity, ItemsObserver(this))
                // Both filterText and codeFilter write the shown category name, each through its
                // own CategoryNameObserver.
                activity.viewModel.dataHelper.filterText.observe(outer.outer.activity, CategoryNameObserver(outer.outer.activity))
                activity.viewModel.dataHelper.codeFilter.observe(outer.outer.activity, CategoryNameObserver(outer.outer.activity))
                // The spinner and recycler are switched here even before any item list arrives.
                activity.binding.progressBar.visibility = View.GONE
                activity.binding.recyclerSoS.visibility = View.VISIBLE
                // uiReady is set before invalidateOptionsMenu, so a menu rebuild caused by that
                // call sees the flag set.
                activity.uiReady = true
                activity.invalidateOptionsMenu()
                // When the view model was locked at load time, a dialog that back presses and
                // outside taps can't dismiss is shown; its OK button only closes it.
                if (syncOngoing) {
                    val dialog = AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setMessage(R.string.on_going_sync_message)
                        .setPositiveButton(R.string.ok) { _, _ -> }
                        .create()
                    DialogUtils.showDialog(activity, dialog)
                }
            }

            /**
             * Copies each emitted string straight into the category name label.
             */
            internal class CategoryNameObserver(private val activity: ShareOfShelfTransactionActivity) : Observer<String> {
                override fun onChanged(value: String) {
                    activity.binding.tvCategoryName.text = value
                }
            }

            /**
             * Observes a nullable list; null is shown like an empty list but is still passed to
             * submitList.
             */
            internal class ItemsObserver(private val outer: LoadItemsContinuation) : Observer<List<OwnerGroup>?> {
                override fun onChanged(value: List<OwnerGroup>?) {
                    val activity = outer.outer.outer.activity
                    // The flag is cleared before anything else, so one page change applies at most
                    // one list.
                    if (activity.isLoading) {
                        activity.isLoading = false
                        activity.adapter.submitList(value)
                        activity.binding.progressBar.visibility = View.GONE
                        if (value == null || value.isEmpty()) {
                            activity.binding.recyclerSoS.visibility = View.GONE
                            activity.binding.llEmptyState.constraintEmptyState.visibility = View.VISIBLE
                        } else {
                            activity.binding.recyclerSoS.visibility = View.VISIBLE
                            activity.binding.llEmptyState.constraintEmptyState.visibility = View.GONE
                        }
                        // Navigation visibility follows viewModel.selectedIndex, 0 meaning
                        // categories: the name hides with no entries and both buttons hide with
                        // one or none, so two brands show the buttons and one hides them;
                        // INVISIBLE keeps their layout space.
                        if (activity.viewModel.selectedIndex == 0) {
                            activity.binding.tvCategoryName.visibility = if (activity.viewModel.dataHelper.categories.size == 0) View.INVISIBLE else View.VISIBLE
                            val v = if (activity.viewModel.dataHelper.categories.size <= 1) View.INVISIBLE else View.VISIBLE
                            activity.binding.bNext.visibility = v
                            activity.binding.bPrevious.visibility = v
                        } else {
                            activity.binding.tvCategoryName.visibility = if (activity.viewModel.dataHelper.brands.size == 0) View.INVISIBLE else View.VISIBLE
                            val v = if (activity.viewModel.dataHelper.brands.size <= 1) View.INVISIBLE else View.VISIBLE
                            activity.binding.bNext.visibility = v
                            activity.binding.bPrevious.visibility = v
                        }
                        // The menu is rebuilt after each applied list, as after the first setup.
                        outer.outer.outer.activity.invalidateOptionsMenu()
                    }
                }
            }
        }
    }
}
