/*
 * Lets the user pick a store for GPS tagging and returns its id to the caller. Two fields, the
 * filter mode and a LIKE search pattern, decide which of three Room queries reloadStores pages
 * into the list. Menu picks change the mode, each search keystroke changes the pattern, and both
 * trigger a reload. Picking a store sets RESULT_OK with the id under the "store" extra and
 * finishes, asking first when the store already has coordinates.
 */
package com.peldato.pplus2.store_gps_tagging.activity

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomSQLiteQuery
import app.attendance.dao.StoreDao
import app.attendance.dao.StoreDataSourceFactory
import app.timekeeping.model.Branch
import app.store.list.StoreListAdapter
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.R
import app.util.helpers.showDialogSafely
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SelectStoreTaggingActivity : Hilt_SelectStoreTaggingActivity(), StoreListAdapter.OnItemClickListener {
    private var mConstraintEmptyState: ConstraintLayout? = null

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: StoreListAdapter? = null
    @Inject
    lateinit var db: PplusDb
    /**
     * Filter mode values compared against mFilterMode.
     */
    private val FILTER_TAGGED = 1
    private val FILTER_UNTAGGED = 2
    /**
     * Bound to both LIKE placeholders. Typing "abc" makes it "%abc%", so the search matches the
     * text anywhere in the name or location, and the initial "%%" matches any non-null value.
     */
    private var mSearchQuery: String = "%%"
    // 0 shows all stores
    private var mFilterMode = 0
    /**
     * Kept so the previous query's observers can be detached when reloadStores swaps in a new
     * list.
     */
    private var mStoresPagedList: LiveData<PagedList<Branch>>? = null

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Builds a paged list of active stores (store_status and status both 1), sorted by name
     * without regard to case. It picks the query by mFilterMode, binds mSearchQuery to both
     * placeholders, then observes the list to feed the adapter.
     */
    private fun reloadStores() {
        val storesPagedList: LiveData<PagedList<Branch>>
        // Tagged needs both coordinates set and untagged needs both null, so a store with only one
        // coordinate appears only when showing all.
        if (mFilterMode == FILTER_TAGGED) {
            // Stores that already have coordinates
            val storeDao = db.storeDao() as StoreDao
            val query = RoomSQLiteQuery.acquire(
                "SELECT a.id, a.name, a.location, a.latitude, a.longitude, 0 as is_planned, 0 as is_reliever FROM app_store a WHERE a.store_status = 1 AND a.status = 1 AND (    a.name LIKE ?    OR a.location LIKE ? ) AND a.latitude IS NOT NULL AND a.longitude IS NOT NULL ORDER BY a.name COLLATE NOCASE",
                2
            )
            query.bindString(1, mSearchQuery)
            query.bindString(2, mSearchQuery)
            val storeDataSourceFactory = StoreDataSourceFactory(storeDao, query)
            // Rows are loaded in pages of 20 from the data source factory as list items are
            // accessed.
            storesPagedList = LivePagedListBuilder(storeDataSourceFactory, 20).build()
        } else if (mFilterMode == FILTER_UNTAGGED) {
            // Stores without coordinates
            val storeDao = db.storeDao() as StoreDao
            val query = RoomSQLiteQuery.acquire(
                "SELECT a.id, a.name, a.location, a.latitude, a.longitude, 0 as is_planned, 0 as is_reliever FROM app_store a WHERE a.store_status = 1 AND a.status = 1 AND (    a.name LIKE ?    OR a.location LIKE ? ) AND a.latitude IS NULL AND a.longitude IS NULL ORDER BY a.name COLLATE NOCASE",
                2
            )
            query.bindString(1, mSearchQuery)
            query.bindString(2, mSearchQuery)
            val storeDataSourceFactory = StoreDataSourceFactory(storeDao, query)
            storesPagedList = LivePagedListBuilder(storeDataSourceFactory, 20).build()
        } else {
            val storeDao = db.storeDao() as StoreDao
            val query = RoomSQLiteQuery.acquire(
                "SELECT a.id, a.name, a.location, a.latitude, a.longitude, 0 as is_planned, 0 as is_reliever FROM app_store a WHERE a.store_status = 1 AND a.status = 1 AND (    a.name LIKE ?    OR a.location LIKE ? ) ORDER BY a.name COLLATE NOCASE",
                2
            )
            query.bindString(1, mSearchQuery)
            query.bindString(2, mSearchQuery)
            val storeDataSourceFactory = StoreDataSourceFactory(storeDao, query)
            storesPagedList = LivePagedListBuilder(storeDataSourceFactory, 20).build()
        }
        // Detach the old list first; otherwise its observer would keep submitting results of the
        // previous query and could overwrite the new one.
        mStoresPagedList?.removeObservers(this)
        mStoresPagedList = storesPagedList
        storesPagedList.observe(this, { stores ->
            mAdapter?.let {
                it.submitList(stores)
                // An empty result shows the empty-state layout in place of the list.
                if (stores.size == 0) {
                    mConstraintEmptyState?.visibility = View.VISIBLE
                    mRecyclerView?.visibility = View.GONE
                } else {
                    mConstraintEmptyState?.visibility = View.GONE
                    mRecyclerView?.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_item)
        mConstraintEmptyState = findViewById(R.id.constraintEmptyState)
        mRecyclerView = findViewById(R.id.recyclerSelectItem)
        setTitle(R.string.select_store)
        setSupportActionBar(findViewById(R.id.selectItemToolbar))

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_cancel)
        }

        // setHasFixedSize tells RecyclerView that content changes do not alter its own size.
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mAdapter = StoreListAdapter(this)
        mRecyclerView?.adapter = mAdapter

        // Called after the adapter is set, because the observer skips updates while mAdapter is
        // null.
        reloadStores()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.search_filter_gps_tag, menu)
        return true
    }

    /**
     * Items are matched by their displayed title rather than by id. The list reloads only when the
     * mode actually changes, but the menu is always invalidated so onPrepareOptionsMenu redraws
     * the filter icon.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.title) {
            getString(R.string.show_all) -> {
                if (mFilterMode != 0)  {
                    mFilterMode = 0
                    reloadStores()
                }
                invalidateOptionsMenu()
                true
            }
            getString(R.string.tagged) -> {
                if (mFilterMode != FILTER_TAGGED)  {
                    mFilterMode = FILTER_TAGGED
                    reloadStores()
                }
                invalidateOptionsMenu()
                true
            }
            getString(R.string.untagged) -> {
                if (mFilterMode != FILTER_UNTAGGED)  {
                    mFilterMode = FILTER_UNTAGGED
                    reloadStores()
                }
                invalidateOptionsMenu()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs again after every invalidateOptionsMenu call, so the search listener is attached anew
     * each time.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu?.findItem(R.id.action_search)
        val searchView: SearchView? = searchItem?.actionView as? SearchView
        searchView?.maxWidth = Integer.MAX_VALUE
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting does nothing extra because every text change has already reloaded the
            // list.
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            // Each keystroke rebuilds the query and replaces the paged list.
            override fun onQueryTextChange(newText: String): Boolean {
                mSearchQuery = "%$newText%"
                reloadStores()
                return false
            }
        })

        // The non-null assertion throws if the menu is null.
        val filterItem = menu!!.findItem(R.id.action_filter)
        if (filterItem != null) {
            when {
                // The outline icon marks the unfiltered list; the filled icon marks an active
                // tagged or untagged filter.
                mFilterMode == 0 -> {
                    filterItem.icon = resources.getDrawable(R.drawable.ic_filter_outline_white, null)
                }
                mFilterMode == FILTER_TAGGED || mFilterMode == FILTER_UNTAGGED -> {
                    filterItem.icon = resources.getDrawable(R.drawable.ic_filter_white, null)
                }
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onItemClick(store: Branch, position: Int) {
        // A store with both coordinates already set needs confirmation before it is returned; any
        // other store is returned at once.
        if (store.latitude != null && store.longitude != null) {
            val builder = AlertDialog.Builder(this).apply {
                this.setCancelable(false)
                this.setTitle(R.string.confirmation)
                this.setMessage(this@SelectStoreTaggingActivity.getString(R.string.store_has_location))
                // Yes returns the store id with RESULT_OK and finishes; No only closes the dialog
                // and leaves the list open.
                this.setPositiveButton(R.string.yes) { dialog, _ ->
                    Intent().apply {
                        this.putExtra("store",  store.id)
                        setResult(Activity.RESULT_OK, this)
                        finish()
                    }
                    dialog.dismiss()
                }
                this.setNegativeButton(R.string.no, DismissClickListener)
            }
            val dialog = builder.create()
            showDialogSafely(this, dialog)
        } else {
            Intent().apply {
                this.putExtra("store", store.id)
                setResult(Activity.RESULT_OK, this)
                finish()
            }
        }
    }

    /**
     * Used for the No button; it only dismisses the dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
