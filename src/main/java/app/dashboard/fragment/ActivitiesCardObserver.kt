/*
 * Renders the dashboard header from each scheduled-activities view state. It sets the store name,
 * the subtitle, the store picker, the visit pages and the empty or loading layout. Whether the
 * user is timed in decides three things: whether the subtitle shows, whether the store name
 * carries a drop-down arrow, and whether tapping it opens store selection. Selecting a visit page
 * opens activity selection in one of two ways. With an attendance id it starts for a result under
 * code 103. Without one it does a plain launch keyed by store id.
 */
package app.dashboard.fragment

import android.content.Intent
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.dashboard.model.ScheduledActivitiesViewState
import app.dashboard.storevisit.VisitPagerAdapter
import com.peldato.pplus2.R
import com.peldato.pplus2.activities.select.SelectActivityActivity
import com.peldato.pplus2.attendance.activity.SelectStoreActivity

/**
 * Holds the fragment whose binding and context it uses, and the pager adapter that receives the
 * visit items.
 */
class ActivitiesCardObserver(
    private val fragment: DashboardFragment,
    private val adapter: VisitPagerAdapter,
) : Observer<ScheduledActivitiesViewState?> {
    /**
     * A null state returns before any view is touched, so the header keeps whatever the previous
     * state drew.
     */
    override fun onChanged(viewState: ScheduledActivitiesViewState?) {
        viewState ?: return

        fragment.binding.headerWidget.apply {
            subtitleText.isVisible = viewState.isTimedIn
            setStoreName(viewState.storeName)
            // Only the end slot is set; 0 clears it, so the arrow appears only while not timed in,
            // hinting that the name is tappable.
            storeNameText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0,
                if (viewState.isTimedIn) {
                    0
                } else {
                    R.drawable.ic_arrow_drop_down_grey
                },
                0
            )
            // The listener is replaced on every emission; when timed in the tap does nothing, and
            // with no fragment context (e.g. detached) nothing launches.
            storeNameText.setOnClickListener {
                if (!viewState.isTimedIn) {
                    fragment.context?.let {
                        fragment.startActivityForResult(
                            Intent(it, SelectStoreActivity::class.java),
                            101 // store selection request code
                        )
                    }
                }
            }
            adapter.setVisits(viewState.items)
            // Reassigned per emission so the lambda captures the latest view state's attendance
            // id, flags and store id.
            adapter.onPageSelected = {
                viewState.attendanceId?.let { attendanceId ->
                    fragment.context?.let { context ->
                        fragment.startActivityForResult(
                            SelectActivityActivity.createIntent(
                                context = context,
                                attendanceInId = attendanceId,
                                expandedGroup = it.title,
                                readOnly = if (viewState.activitiesFinalized) {
                                    true
                                } else {
                                    !viewState.isTimedIn
                                }
                            ), 103 // activity selection request code
                        )
                    }
                } ?: run {
                    fragment.context?.let { context ->
                        fragment.startActivity(
                            SelectActivityActivity.buildIntent(
                                context,
                                null,
                                it.title,
                                viewState.storeId,
                                true,
                                true,
                            )
                        )
                    }
                }
            }

            // Empty items show the empty-state layout and hide the loading scrim; any items do the
            // reverse.
            val isEmpty = viewState.items.isEmpty()
            emptyStateLayout.isVisible = isEmpty
            loadingScrimLayout.isVisible = !isEmpty
        }

    }
}
