/*
 * Reacts to a new events list by switching between the event list and the empty state. It also
 * swaps which bottom-sheet callback is attached. With events, the list is submitted, the chevron
 * icon is shown and callbackEnabled replaces callbackDisabled. With a null or empty list, the icon
 * is hidden and callbackDisabled is attached instead.
 */
package app.hilt

import android.view.View
import androidx.lifecycle.Observer
import app.attendance.model.StoreVisit

class EventsVisibilityObserver<T>(private val fragment: CalendarFragment): Observer<T> {
    override fun onChanged(value: T) {
        // A null or empty list is not submitted, so the adapter keeps its previous rows; they are
        // hidden below by setting the list to GONE.
        val events = value as List<StoreVisit>?
        if (!events.isNullOrEmpty()) fragment.eventsAdapter.submitList(events)

        with (fragment.binding) {
            if (events.isNullOrEmpty()) {
                recyclerEvents.visibility = View.GONE
                emptyState.visibility = View.VISIBLE
                bottomSheetIcon.visibility = View.GONE
                // Removing the opposite callback before adding keeps the enabled and disabled
                // behaviors from running together.
                with (fragment.bottomSheetBehavior) {
                    removeBottomSheetCallback(fragment.callbackEnabled)
                    addBottomSheetCallback(fragment.callbackDisabled)
                }
            } else {
                recyclerEvents.visibility = View.VISIBLE
                emptyState.visibility = View.GONE
                bottomSheetIcon.visibility = View.VISIBLE
                with (fragment.bottomSheetBehavior) {
                    removeBottomSheetCallback(fragment.callbackDisabled)
                    addBottomSheetCallback(fragment.callbackEnabled)
                }
            }
        }
    }
}
