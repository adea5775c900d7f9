/*
 * Handles taps on the calendar's month arrows, with the owner cast to CalendarFragment: kind 0
 * steps the shown month forward and kind 1 steps it back. Each branch swaps which arrow is
 * visible, moves the adapter's Calendar by one month, recomputes the first-day offset, reapplies
 * the adapter's itinerary dates and then calls onMonthChanged. The binding and calendarAdapter
 * must already be set on the fragment; if either is null, the branch throws
 * UninitializedPropertyAccessException partway through.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import app.hilt.CalendarAdapter;
import app.hilt.CalendarFragment;
import app.main.ui.databinding.FragmentCalendarBinding;

public final class CalendarNavClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 moves forward and 1 moves back. Any other value reaches throw
     * null, which raises NullPointerException.
     */
    public final int kind;
    /**
     * Both branches cast this to CalendarFragment, so any other type fails with ClassCastException
     * on the first click.
     */
    public final Object owner;

    public CalendarNavClickListener(int kind, Object obj) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            CalendarFragment calendarFragment = (CalendarFragment) this.owner;
            FragmentCalendarBinding listLayoutViews = calendarFragment.binding;
            if (listLayoutViews != null) {
                ImageView imageView = listLayoutViews.calendar.ivCalendarNext;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView, "binding.calendar.ivCalendarNext");
                // 4 is View.INVISIBLE, so the next arrow keeps its layout space but no longer
                // takes taps.
                imageView.setVisibility(4);
                FragmentCalendarBinding listLayoutViews2 = calendarFragment.binding;
                if (listLayoutViews2 != null) {
                    ImageView imageView2 = listLayoutViews2.calendar.ivCalendarPrevious;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView2, "binding.calendar.ivCalendarPrevious");
                    // 0 is View.VISIBLE, which brings back the previous arrow so the user can step
                    // back.
                    imageView2.setVisibility(0);
                    CalendarAdapter calendarAdapter = calendarFragment.calendarAdapter;
                    if (calendarAdapter != null) {
                        // 2 is Calendar.MONTH, so this moves one month forward, and add rolls the
                        // year over. For example, month 11 becomes month 0 of the following year.
                        calendarAdapter.calendar.add(2, 1);
                        // Runs only after the month change, so it works on the new month.
                        calendarAdapter.computeFirstDayOffset();
                        // Hands the adapter its own itinerary dates so they are applied again to
                        // the new month.
                        calendarAdapter.updateItineraryDates(calendarAdapter.itineraryDates);
                        // Called last, once the adapter is fully updated.
                        calendarFragment.onMonthChanged();
                        return;
                    }
                    // Reached when calendarAdapter is null, after both arrows have already been
                    // switched. The call throws, so the throw null below it is never reached.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("calendarAdapter");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Same missing-binding case, but hit before any view has changed.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else if (i == 1) {
            CalendarFragment calendarFragment2 = (CalendarFragment) this.owner;
            FragmentCalendarBinding listLayoutViews3 = calendarFragment2.binding;
            if (listLayoutViews3 != null) {
                ImageView imageView3 = listLayoutViews3.calendar.ivCalendarPrevious;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView3, "binding.calendar.ivCalendarPrevious");
                // Mirror of the forward branch: it hides the previous arrow and shows the next
                // one.
                imageView3.setVisibility(4);
                FragmentCalendarBinding listLayoutViews4 = calendarFragment2.binding;
                if (listLayoutViews4 != null) {
                    ImageView imageView4 = listLayoutViews4.calendar.ivCalendarNext;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView4, "binding.calendar.ivCalendarNext");
                    imageView4.setVisibility(0);
                    CalendarAdapter calendarAdapter2 = calendarFragment2.calendarAdapter;
                    if (calendarAdapter2 != null) {
                        // Moves one month back. For example, month 0 rolls to month 11 of the
                        // prior year.
                        calendarAdapter2.calendar.add(2, -1);
                        calendarAdapter2.computeFirstDayOffset();
                        calendarAdapter2.updateItineraryDates(calendarAdapter2.itineraryDates);
                        calendarFragment2.onMonthChanged();
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("calendarAdapter");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else {
            throw null;
        }
    }
}
