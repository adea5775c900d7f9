/*
 * Shows the detail items of one stock transaction, chosen by a header id passed in the launching
 * intent, and lets the user set a status on each item, group items by category or brand, filter
 * and search them, and save. setupScreen registers a chain of LiveData observers on the view
 * model: viewByCategory or filterMode reloads the category or brand list, the list's position
 * selects an id, the id loads the details, and the details go to the adapter. Because the lists,
 * positions, ids, search text and filter mode all live in the view model, each step reads the
 * others' current values and skips its work while any of them is still unset. setupScreen sets the
 * starting values only after every observer is registered. Row status picks come back through
 * onOsaStatusSelected, which may open a reason dialog before the change is stored.
 */
package com.peldato.pplus2.inventory.activity

import android.app.SearchManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.SystemStateActivity
import app.ui.binding.OsaActivityBinding as ActivityOsaBinding
import app.inventory.adapter.OsaStatusAdapter
import app.inventory.listeners.SaveTransactionClickListener
import app.location.tracking.LocationTrackerManager
import app.ui.adapter.WarehouseSelectionAdapter
import app.inventory.model.CodeLookup as Brand
import app.inventory.model.SequencedCodeLookup as Category
import app.inventory.model.StockStatus as OsaStatus
import app.data.ui.OsaDetailsListItem
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.viewmodel.OsaTransactionViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.util.helpers.showDialogSafely
import app.util.helpers.AppUtils.showSnackbar
import java.util.ArrayList

/**
 * Hilt entry point. It implements OnOsaStatusListener, and setupScreen passes it to the adapter as
 * that listener, so a status picked in a row comes back to onOsaStatusSelected.
 */
@AndroidEntryPoint
open class OsaTransactionActivityV2 : Hilt_OsaTransactionActivityV2(), OsaStatusAdapter.OnOsaStatusListener {

    /**
     * Assigned in onCreate before setupScreen runs; any earlier access throws because the property
     * is lateinit.
     */
    lateinit var binding: ActivityOsaBinding
    lateinit var viewModel: OsaTransactionViewModel
    /**
     * Created in setupScreen before the details observer is registered, since that observer
     * submits lists to it.
     */
    private lateinit var adapter: OsaStatusAdapter

    /**
     * Re-read from the intent on every access, with the same key that createIntent writes. It is
     * -1 when the extra is missing.
     */
    val headerId: Long get() {
        return intent.getLongExtra("PARAM_HEADER_ID", -1)
    }

    // Loads the OsaDetailsListItems of the selected category or brand into the details list
    private fun loadDetails(searchQueryId: Long, searchQuery: String, filterMode: Int) {

        // searchQueryId is a category id or a brand id, depending on the current grouping. Nothing
        // is loaded while viewByCategory has no value.
        viewModel.viewByCategory.value?.let {
            // Process the list that will be shown in the recycler view when category filter
            // is enabled
            if (it) {
                val items = viewModel.repository.getDetailsByCategory(headerId, searchQueryId, searchQuery, filterMode)
                // Setting details fires the details observer from setupScreen, which fills the
                // list or shows the empty state.
                viewModel.details.value = items
            // Process the list that will be shown in the recycler view when brand filter
            // is enabled
            } else {
                val items = viewModel.repository.getDetailsByBrand(headerId, searchQueryId, searchQuery, filterMode)
                viewModel.details.value = items
            }
        }
    }

    /**
     * Reloads the current category or brand with the current search and filter, for use after a
     * status change. It does nothing if the grouping flag, filter mode, search text or the
     * selected id has not been set yet.
     */
    private fun reloadDetails() {

        // The outer lets only guard against null values. The branch reads viewByCategory again
        // with !!, which holds because the outer let has just checked it.
        viewModel.viewByCategory.value?.let {
            viewModel.filterMode.value?.let {
                viewModel.searchQuery.value?.let {search ->
                    // Process the list that will be shown in the recycler view when category filter
                    // is enabled
                    if (viewModel.viewByCategory.value!!) {
                        viewModel.categoryId.value?.let {
                            loadDetails(it, search, viewModel.filterMode.value!!)
                        }

                    // Process the list that will be shown in the recycler view when brand filter
                    // is enabled
                    } else {
                        viewModel.brandId.value?.let {
                            loadDetails(it, search, viewModel.filterMode.value!!)
                        }
                    }
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        onBackPressed()
        return true
    }

    private fun setupScreen() {

        // The header's ownerId is used as the customer id when looking up the partner name for the
        // title.
        val h = viewModel.getHeader(headerId)
        val customerId = h.ownerId
        val partnerName = viewModel.repository.getPartnerName(customerId)
        title = partnerName
        // Inside this block, headerId is a local Long made from cycleId, and it hides the headerId
        // property. The subtitle is set only when cycleId is non-null.
        h.cycleId?.let {
            val headerId = it.toLong()
            supportActionBar?.subtitle = viewModel.repository.getWarehouseName(headerId)
        }

        val hasEditAccess = viewModel.isEditable(headerId)
        val reasons = viewModel.repository.getOsaStatuses()

        // The edit flag and the status list are fixed when the adapter is built. They are not
        // re-read when data changes.
        adapter = OsaStatusAdapter(this, this, hasEditAccess, reasons)
        val layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.rvOsaList.layoutManager = layoutManager
        binding.rvOsaList.adapter = adapter
        binding.llEmptyState.ivEmptyState.setImageResource(R.drawable.ic_assignment_grey)
        binding.llEmptyState.tvEmptyState.text = getString(R.string.no_data)

        // A non-empty category list resets the position to 0 and rebinds the arrow buttons. The
        // brand observer binds the same two buttons, so whichever list changed last owns the
        // arrows.
        viewModel.categories.observe(this, object : Observer<List<Category>> {
            override fun onChanged(categories: List<Category>) {

                if (categories.isEmpty()) {
                    binding.llOsaCategoryControl.visibility = View.GONE
                } else {
                    viewModel.setCategoryPosition(0)
                    binding.llOsaCategoryControl.visibility = View.VISIBLE
                    // Step to the previous or next category
                    binding.ivMoveLeft.setOnClickListener {
                        // Stepping left from 0 yields -1. The categoryPosition observer wraps that
                        // to the last index.
                        viewModel.setCategoryPosition(viewModel.categoryPosition.value!! - 1)
                    }
                    binding.ivMoveRight.setOnClickListener {
                        viewModel.setCategoryPosition(viewModel.categoryPosition.value!! + 1)
                    }
                }
            }
        })

        // Same handling as the category observer, but for the brand list and brand position.
        viewModel.brands.observe(this, object : Observer<List<Brand>> {
            override fun onChanged(brands: List<Brand>) {

                if (brands.isEmpty()) {
                    binding.llOsaCategoryControl.visibility = View.GONE
                } else {
                    viewModel.setBrandPosition(0)
                    binding.llOsaCategoryControl.visibility = View.VISIBLE
                    // Step to the previous or next brand
                    binding.ivMoveLeft.setOnClickListener {
                        viewModel.setBrandPosition(viewModel.brandPosition.value!! - 1)
                    }
                    binding.ivMoveRight.setOnClickListener {
                        viewModel.setBrandPosition(viewModel.brandPosition.value!! + 1)
                    }
                }
            }
        })

        // Notified when the category position changes; out of range positions wrap around
        viewModel.categoryPosition.observe(this, Observer<Int> { index ->
            viewModel.categories.value?.let { categories ->

                when {
                    // A position outside the list is corrected by setting the position again,
                    // which runs this observer a second time with a valid index. With 3
                    // categories, a right step from 2 gives 3 and then 0; a left step from 0 gives
                    // -1 and then 2.
                    index >= categories.size -> viewModel.setCategoryPosition(0)
                    index < 0 -> viewModel.setCategoryPosition(categories.size -1)
                    else -> {
                        // Hide the arrows when there is only one item to select from
                        if (categories.size == 1) {
                            binding.ivMoveLeft.visibility = View.GONE
                            binding.ivMoveRight.visibility = View.GONE
                        } else {
                            binding.ivMoveLeft.visibility = View.VISIBLE
                            binding.ivMoveRight.visibility = View.VISIBLE
                        }

                        binding.tvCategoryName.text = categories[index].shortName
                        // Setting categoryId fires the categoryId observer below, which loads the
                        // details for that category.
                        viewModel.categoryId.value = categories[index].id
                    }
                }
            }
        })

        // Notified when the brand position changes; out of range positions wrap around
        viewModel.brandPosition.observe(this, Observer<Int> { index ->
            viewModel.brands.value?.let { brands ->

                when {
                    index >= brands.size -> viewModel.setBrandPosition(0)
                    index < 0 -> viewModel.setBrandPosition(brands.size -1)
                    else -> {
                        // Hide the arrows when there is only one item to select from
                        if (brands.size == 1) {
                            binding.ivMoveLeft.visibility = View.GONE
                            binding.ivMoveRight.visibility = View.GONE
                        } else {
                            binding.ivMoveLeft.visibility = View.VISIBLE
                            binding.ivMoveRight.visibility = View.VISIBLE
                        }

                        binding.tvCategoryName.text = brands[index].shortName
                        // Setting brandId fires the brandId observer below, which loads the
                        // details for that brand.
                        viewModel.brandId.value = brands[index].id
                    }
                }
            }
        })

        // Notified when the category id changes
        viewModel.categoryId.observe(this, Observer<Long> { id ->
            viewModel.filterMode.value?.let {filterMode ->

                viewModel.searchQuery.value?.let { search ->
                    loadDetails(id, search, filterMode)
                }
            }
        })

        // Notified when the brand id changes
        viewModel.brandId.observe(this, Observer<Long> { id ->
            viewModel.filterMode.value?.let {filterMode ->

                viewModel.searchQuery.value?.let { search ->
                    loadDetails(id, search, filterMode)
                }
            }
        })

        // Runs only for editable headers whose owner has unlisted items. Details are then created
        // in one of two ways: through the reason dialog when the manager reports a default status,
        // or directly with reason id 0.
        val storeLocationId = viewModel.isEditable(headerId)

        if (storeLocationId) {
            val currentHeader = viewModel.repository.getHeader(headerId)
            if ((viewModel.repository.getUnlistedItems(headerId, currentHeader.ownerId)).isNotEmpty()) {
                if (viewModel.osaManager.hasDefaultStatus()) {
                    // Passing two nulls puts the dialog in create mode, where it cannot be
                    // dismissed without picking a reason.
                    showReasonDialog(null, null)
                } else {
                    viewModel.createDetails(headerId, 0)
                }
            }
        }

        // Switching between category and brand grouping rebuilds the option list for the new
        // grouping with the current filter mode.
        viewModel.viewByCategory.observe(this, object : Observer<Boolean> {
            override fun onChanged(categoryOrBrand: Boolean) {
                viewModel.filterMode.value?.let {
                    loadFilterOptions(categoryOrBrand, it)
                }
            }
        })

        // Notified when the filter mode changes
        viewModel.filterMode.observe(this, Observer<Int> { filterMode ->
            viewModel.viewByCategory.value?.let {
                loadFilterOptions(it, filterMode)
            }
        })

        // The list arrives nullable. A null or empty list shows the empty-state view in place of
        // the RecyclerView.
        viewModel.details.observe(this, object : Observer<List<OsaDetailsListItem>?> {
            override fun onChanged(value: List<OsaDetailsListItem>?) {

                // Submit the items to the Recycler View
                adapter.submitList(value)

                // Show a list of defined OSA status items or the no data message when there
                // are no items
                if (value.isNullOrEmpty()) {
                    binding.rvOsaList.visibility = View.GONE
                    binding.llEmptyState.constraintEmptyState.visibility = View.VISIBLE
                } else {
                    binding.rvOsaList.visibility = View.VISIBLE
                    binding.llEmptyState.constraintEmptyState.visibility = View.GONE
                }
            }
        })

        // These are the starting values, set after every observer exists. Observers registered
        // during onCreate only get values once the activity is started, so each one then sees the
        // latest grouping, filter and search text. The empty search is stored in the same
        // %-wrapped form that onQueryTextChange builds.
        loadFilterOptions(true, 0)
        viewModel.setFilterMode(0)
        viewModel.viewByCategory.value = true
        viewModel.searchQuery.value = "%%"

        // While a sync is running for this header, a dialog tells the user so. The dialog can only
        // be closed with its OK button.
        val syncing = viewModel.isSyncing(headerId)

        if (syncing) {
            val builder = AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.on_going_sync_message)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            val dialog = builder.create()
            showDialogSafely(this, dialog)
        }
    }

    /**
     * Show the reason selection dialog
     */
    private fun showReasonDialog(osaDetailsListItem: OsaDetailsListItem?, osaStatus: OsaStatus?) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogReasons = inflater.inflate(R.layout.fragment_reason_selection, null)
        val reasons = viewModel.repository.getReasons()
        val layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        val adapter = WarehouseSelectionAdapter(this, reasons)
        val reasonsView = dialogReasons.findViewById(R.id.rv_osa_reason_selection) as RecyclerView
        reasonsView.layoutManager = layoutManager
        reasonsView.adapter = adapter

        val builder = AlertDialog.Builder(this)
        val descriptions: ArrayList<String> = ArrayList()

        for (reason in reasons) {
            descriptions.add(reason.description)
        }

        val descriptionsArray = descriptions.toTypedArray()
        // The index i selects from reasons because descriptions were built from reasons in the
        // same order.
        val listener = DialogInterface.OnClickListener { dialogInterface, i ->

            if (osaDetailsListItem != null && osaStatus != null) {
                // Update mode: store the item's new status with the picked reason, refresh the
                // header, then reload the visible list.
                viewModel.updateDetailStatus(osaDetailsListItem.id, osaStatus.id, reasons[i].id)
                viewModel.updateHeader(headerId)
                reloadDetails()
            } else {
                // Create mode: create the header's details with the picked reason id.
                viewModel.createDetails(headerId, reasons[i].id)
                // Reloads the filter options so the newly created details are loaded and shown.
                viewModel.viewByCategory.value?.let { byCategory ->
                    viewModel.filterMode.value?.let { loadFilterOptions(byCategory, it) }
                }
            }

            dialogInterface.dismiss()
        }

        builder
            .setSingleChoiceItems(descriptionsArray, -1, listener)
            .setTitle(R.string.select_reason)
            .setCancelable(true)

        // A reason must be chosen when the dialog was opened without a selected item
        if (osaDetailsListItem == null) {
            // In create mode the dialog cannot be cancelled, so some reason is always applied
            // before the details exist.
            builder.setCancelable(false)
        }

        // With no reasons defined, no dialog is shown. The same update or create runs at once with
        // reason id -1.
        if (reasons.isNotEmpty()) {
            val dialog = builder.create()
            showDialogSafely(this, dialog)
        } else {
            if (osaDetailsListItem != null && osaStatus != null) {
                viewModel.updateDetailStatus(osaDetailsListItem.id, osaStatus.id, -1L)
                viewModel.updateHeader(headerId)
                reloadDetails()
            } else {
                viewModel.createDetails(headerId, -1L)
                setupScreen()
            }
        }
    }

    /**
     * The position is reset before the list is replaced and again after it. The second reset makes
     * the position observer apply index 0 of the new list and set the matching category or brand
     * id, which in turn loads the details.
     */
    private fun loadFilterOptions(categoryOrBrand: Boolean, filterMode: Int) {

        // Process the filter for category when category filter is enabled
        if (categoryOrBrand) {
            viewModel.setCategoryPosition(0)
            viewModel.categories.value = viewModel.repository.getCategories(headerId, filterMode)

            // Reset the pointer
            viewModel.setCategoryPosition(0)

        // Process the filter for brand when brand filter is enabled
        } else {
            viewModel.setBrandPosition(0)
            // Same reset, list replacement and reset as the category branch, but for brands.
            viewModel.brands.value = viewModel.repository.getBrands(headerId, filterMode)

            // Reset the pointer
            viewModel.setBrandPosition(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding and view model must exist before setupScreen, which reads both. The toolbar
        // is installed first so that setupScreen's title and subtitle land on it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_osa)
        viewModel = ViewModelProvider(this).get(OsaTransactionViewModel::class.java)

        // Setup the toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)

        // Setup the values for each UI components
        setupScreen()
        LocationTrackerManager.restart(this)
    }

    // Search text change listener
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.osa_list_menu, menu)

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchMenu = menu.findItem(R.id.action_search)
        val searchView = searchMenu.actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(changedSearchText: String): Boolean {
                // The typed text is stored wrapped in %, so "abc" becomes "%abc%", the same form
                // as the starting "%%".
                viewModel.searchQuery.value = "%$changedSearchText%"

                // Nothing to search in when there are no categories or brands
                if (viewModel.viewByCategory.value!!) {
                    // The repository is asked again here rather than reading the cached list. When
                    // there are no categories, the search is stored but no details are loaded.
                    // Otherwise categoryId must already be set, or the !! throws.
                    if (viewModel.repository.getCategories(headerId, viewModel.filterMode.value!!).size == 0)
                        return true

                    loadDetails(viewModel.categoryId.value!!, viewModel.searchQuery.value!!, viewModel.filterMode.value!!)
                } else {
                    // Same check for brands; when there are none, the search is stored but nothing
                    // is loaded.
                    if (viewModel.repository.getBrands(headerId, viewModel.filterMode.value!!).size == 0)
                        return true

                    loadDetails(viewModel.brandId.value!!, viewModel.searchQuery.value!!, viewModel.filterMode.value!!)
                }

                return true
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle action bar item clicks here.
        val id = item.itemId

        // Each filter item sets a filter mode value. The filterMode observer then rebuilds the
        // category or brand list, which reloads the details.
        when (id) {
            R.id.action_show_all_items -> {
                viewModel.setFilterMode(0)
            }

            R.id.action_show_owned_items -> {
                viewModel.setFilterMode(5)
            }

            R.id.action_show_competitor_items -> {
                viewModel.setFilterMode(6)
            }

            R.id.action_show_missed_items -> {
                viewModel.setFilterMode(1)
            }

            R.id.action_information -> {
                // Opens the transaction details screen, passing this module's name and the header
                // id as the transaction id.
                val commitmentHeaderId = headerId


                val intent = Intent(this, TransactionDetailsActivity::class.java)
                    .putExtra("MODULE", "OSA_MODULE")
                    .putExtra("TRANSACTION_ID", commitmentHeaderId)

                startActivity(intent)
            }

            R.id.action_save -> {

                // Only editable transactions can be saved
                if (viewModel.isEditable(headerId)) {

                    // Saving is blocked while items still lack a state. The snackbar explains why,
                    // and the list switches to filter mode 1, the missed-items view.
                    if (viewModel.osaManager.hasPendingOutOfStock(headerId)) {

                        showSnackbar(binding.rvOsaList, R.string.there_are_items_with_no_state)

                        // Show the missed items
                        viewModel.setFilterMode(1)
                    } else {

                        val builder = AlertDialog.Builder(this)
                            .setTitle(R.string.save_osa)
                            .setMessage(R.string.osa_confirmation_message)
                            .setNegativeButton(R.string.cancel, null)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, SaveTransactionClickListener(this))

                        val dialog = builder.create()
                        showDialogSafely(this, dialog)
                    }
                } else {
                    showSnackbar(binding.rvOsaList, R.string.you_cannot_edit_this_transaction)
                }
            }

            R.id.action_group_by -> {
                // Flipping the flag fires the viewByCategory observer, which reloads the options
                // for the other grouping.
                viewModel.viewByCategory.value?.let {
                    viewModel.viewByCategory.value = !it
                }
            }

            R.id.select_category -> {

                val builder = AlertDialog.Builder(this)
                val descriptions: ArrayList<String> = ArrayList()

                if (viewModel.viewByCategory.value!!) {
                    val filterMode = viewModel.filterMode.value!!
                    // The position is reset and a fresh list is read from the repository. The
                    // index the user picks, which, is then used as the new position, and the
                    // position observer checks it against the list stored in the view model.
                    viewModel.setCategoryPosition(0)
                    val categories = viewModel.repository.getCategories(headerId, filterMode)

                    for (category in categories) {
                        descriptions.add(category.shortName)
                    }

                    val descriptionsArray = descriptions.toTypedArray()
                    val listener = DialogInterface.OnClickListener { dialog, which ->
                        viewModel.setCategoryPosition(which)
                        dialog.dismiss()
                    }

                    builder.setSingleChoiceItems(descriptionsArray, -1, listener)
                        .setTitle(R.string.set_category)
                        .setCancelable(true)

                    // The jump dialog opens only when there is at least one category to pick.
                    if (categories.isNotEmpty()) {
                        val dialog = builder.create()
                        showDialogSafely(this, dialog)
                    }
                } else {
                    val filterMode = viewModel.filterMode.value!!
                    viewModel.setBrandPosition(0)
                    val brands = viewModel.repository.getBrands(headerId, filterMode)

                    for (brand in brands) {
                        descriptions.add(brand.shortName)
                    }

                    val descriptionsArray = descriptions.toTypedArray()
                    val listener = DialogInterface.OnClickListener { dialog, which ->
                        viewModel.setBrandPosition(which)
                        dialog.dismiss()
                    }

                    builder.setSingleChoiceItems(descriptionsArray, -1, listener)
                        .setTitle(R.string.set_brand)
                        .setCancelable(true)

                    // The jump dialog opens only when there is at least one brand to pick.
                    if (brands.isNotEmpty()) {
                        val dialog = builder.create()
                        showDialogSafely(this, dialog)
                    }
                }
            }

        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Called before the options menu is displayed to update its items.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        val saveBtn = menu.findItem(R.id.action_save)
        val categoryBtn = menu.findItem(R.id.select_category)
        val viewBtn = menu.findItem(R.id.action_group_by)

        // Change the visibility of the save button
        saveBtn?.let {

            val o = viewModel.getHeader(headerId)

            // Save is hidden when the header status is 2, 3 or 7 and shown for any other status.
            // This reads the header again each time the menu is prepared.
            saveBtn.isVisible = o.status != 3 && o.status != 2 && o.status != 7
        }

        // Change the title of the view button between view by category or brand
        // based on the current value of whether the screen is showing category or
        // brand filter items
        viewBtn?.let {

            viewModel.viewByCategory.value?.let {

                if (it) {
                    // The title names the grouping the item would switch to, not the one currently
                    // shown.
                    viewBtn.setTitle(R.string.group_by_brand)
                } else {
                    viewBtn.setTitle(R.string.group_by_category)
                }
            }
        }

        // Hide the category option when there is at most one item to select from
        categoryBtn?.let {

            viewModel.viewByCategory.value?.let {

                if (it) {

                    viewModel.categories.value?.let { categories ->

                        if (categories.size <= 1) {
                            // With zero or one category there is nothing to jump to. Nothing
                            // changes while the list is still unset.
                            categoryBtn.isVisible = false
                        } else {
                            categoryBtn.setTitle(R.string.jump_to_category)
                            categoryBtn.isVisible = true
                        }
                    }
                } else {

                    viewModel.brands.value?.let { brands ->

                        if (brands.size <= 1) {
                            // With zero or one brand there is nothing to jump to. Nothing changes
                            // while the list is still unset.
                            categoryBtn.isVisible = false
                        } else {
                            categoryBtn.setTitle(R.string.jump_to_brand)
                            categoryBtn.isVisible = true
                        }
                    }
                }
            }
        }


        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOsaStatusSelected(osaStatus: OsaStatus, osaDetailsListItem: OsaDetailsListItem) {

        // A status whose reason field is 0 is stored at once with reason id 0. Any other status
        // first asks for a reason through showReasonDialog in update mode.
        if (osaStatus.reason == 0L) {
            viewModel.updateDetailStatus(osaDetailsListItem.id, osaStatus.id, 0L)
            viewModel.updateHeader(headerId)
            reloadDetails()
        } else {
            showReasonDialog(osaDetailsListItem, osaStatus)
        }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, headerId: Long): Intent {

            // Puts the header id under the key that the headerId property reads.
            return Intent(context, OsaTransactionActivityV2::class.java)
                .putExtra("PARAM_HEADER_ID", headerId)
        }
    }
}
