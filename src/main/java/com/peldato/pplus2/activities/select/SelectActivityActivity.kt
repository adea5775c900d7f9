/*
 * Lets the user pick an activity from an expandable list, starting from an attendance id or a
 * store id plus read-only and required-only flags. onCreate copies the intent extras into
 * SelectActivityViewModel, attaches the adapter, child-click listener and three LiveData
 * observers, then starts an unfiltered load. Each search text change launches loadActivities with
 * the query in the view model's coroutine scope, and its outcome reaches the screen through those
 * observers. A RESULT_OK from the screen started with request code 101 is passed back to this
 * screen's caller.
 */
package com.peldato.pplus2.activities.select

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.viewModelScope
import com.peldato.pplus2.R
import app.select.ActivitiesObserver
import app.select.ChildClickListener
import app.select.ErrorMessageObserver
import app.select.ExpandableActivityAdapter
import app.select.ResultObserver
import app.select.loadActivities
import app.ui.binding.ExpandableScreenBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SelectActivityActivity : Hilt_SelectActivityActivity() {
    /**
     * The view model outlives configuration changes, but onCreate reassigns its fields from the
     * intent each time it runs.
     */
    val viewModel: SelectActivityViewModel by viewModels()

    companion object {
        const val PARAM_ATTENDANCE_IN_ID = "PARAM_ATTENDANCE_IN_ID"
        const val PARAM_EXPANDED_GROUP = "PARAM_EXPANDED_GROUP"
        const val PARAM_STORE_ID = "PARAM_STORE_ID"
        const val PARAM_READ_ONLY = "PARAM_READ_ONLY"
        const val PARAM_REQUIRED_ONLY = "PARAM_REQUIRED_ONLY"

        // requiredOnly always mirrors readOnly here and no store id is set, so a read-only launch
        // is also required-only.
        fun createIntent(
            context: Context,
            attendanceInId: Long,
            expandedGroup: String?,
            readOnly: Boolean,
        ): Intent {
            return buildIntent(
                context = context,
                attendanceInId = attendanceInId,
                expandedGroup = expandedGroup,
                readOnly = readOnly,
                requiredOnly = readOnly,
            )
        }

        // The ids are nullable; a null id is stored as a null extra and read back as -1 in
        // onCreate.
        fun buildIntent(
            context: Context,
            attendanceInId: Long? = null,
            expandedGroup: String? = null,
            storeId: Long? = null,
            readOnly: Boolean = false,
            requiredOnly: Boolean = false,
        ): Intent {
            return Intent(context, SelectActivityActivity::class.java)
                .putExtra(PARAM_ATTENDANCE_IN_ID, attendanceInId)
                .putExtra(PARAM_EXPANDED_GROUP, expandedGroup)
                .putExtra(PARAM_STORE_ID, storeId)
                .putExtra(PARAM_READ_ONLY, readOnly)
                .putExtra(PARAM_REQUIRED_ONLY, requiredOnly)
        }
    }

    lateinit var binding: ExpandableScreenBinding
    lateinit var adapter: ExpandableActivityAdapter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 101 is handled; on RESULT_OK this screen reports RESULT_OK without
        // data and closes, while other outcomes keep it open.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_item_expandable)

        // Init view model
        viewModel.attendanceInId =
            intent.getLongExtra(PARAM_ATTENDANCE_IN_ID, -1L)
        viewModel.expandedGroup = intent.getStringExtra(PARAM_EXPANDED_GROUP)

        viewModel.readOnly = intent.getBooleanExtra(PARAM_READ_ONLY, false)
        viewModel.requiredOnly = intent.getBooleanExtra(PARAM_REQUIRED_ONLY, false)

        viewModel.storeId = intent.getLongExtra(PARAM_STORE_ID, -1L)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.let { actionBar ->
            actionBar.title = if (viewModel.readOnly) getString(R.string.scheduled_activities)
            else getString(R.string.select_activity)

            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        with(binding.emptyState) {
            ivEmptyIcon.setImageResource(R.drawable.ic_assignment_grey)
            tvEmptyMessage.setText(R.string.no_activities_to_select)
        }

        adapter = ExpandableActivityAdapter(this)
        binding.listView.setAdapter(adapter)
        binding.listView.setOnChildClickListener(ChildClickListener(this))

        // These observers are tied to this activity's lifecycle, receive updates only while it is
        // at least started and are removed when it is destroyed.
        viewModel.activities.observe(this, ActivitiesObserver(this))
        viewModel.errorMessage.observe(this, ErrorMessageObserver(this))
        viewModel.result.observe(this, ResultObserver(this))

        // Initial load without a search query
        search(null)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search, menu)

        // The system service may be null; searchable info is only attached when it exists, while
        // the query listener is attached either way.
        val searchManager = ContextCompat.getSystemService(this, SearchManager::class.java)

        val searchItem = menu?.findItem(R.id.action_search)
        searchItem?.actionView?.let {
            val searchView = it as SearchView
            searchManager?.let {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            }
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting is consumed without further action, since filtering already follows
                // each text change.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return true
                }

                // The raw text is passed as is, and each keystroke starts a separate load.
                override fun onQueryTextChange(newText: String?): Boolean {
                    search(newText)

                    return false
                }
            })
        }

        return true
    }

    /**
     * A null query means an unfiltered load; the coroutine runs in the view model's scope, so it
     * is cancelled when the view model is cleared rather than on rotation.
     */
    private fun search(query: String?) {
        val model = viewModel
        model.viewModelScope.launch { model.loadActivities(query) }
    }
}
