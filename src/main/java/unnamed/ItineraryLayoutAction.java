/*
 * Two no-argument actions on a CalendarFragment, each returning Unit. Kind 0 sets the bottom
 * sheet's collapsed peek height to the fragment view's height minus the calendar root's height. It
 * then collapses the sheet, turns off fit-to-contents, and resizes the empty-state view to that
 * peek height. Kind 1 opens AddItineraryActivity for a result. Whenever the lateinit binding or
 * bottomSheetBehavior is still null, an UninitializedPropertyAccessException naming that property
 * is thrown.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.main.ui.databinding.FragmentCalendarBinding;
import app.hilt.CalendarFragment;
import com.peldato.pplus2.itinerary.activity.AddItineraryActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;

public final class ItineraryLayoutAction extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final Object target;

    public ItineraryLayoutAction(int i, Object obj) {
        super(0);
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        kotlin.Unit pVar = kotlin.Unit.INSTANCE;
        int i = this.kind;
        if (i == 0) {
            CalendarFragment calendarFragment = (CalendarFragment) this.target;
            View view = calendarFragment.getView();
            // If the fragment has no view yet, kind 0 changes nothing and still returns Unit.
            if (view != null) {
                BottomSheetBehavior<LinearLayout> bottomSheetBehavior = calendarFragment.bottomSheetBehavior;
                if (bottomSheetBehavior != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
                    int height = view.getHeight();
                    FragmentCalendarBinding binding = calendarFragment.binding;
                    if (binding != null) {
                        LinearLayout linearLayout = binding.calendar.llCalendarRoot;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.calendar.llCalendarRoot");
                        // Both heights are read at call time, so this needs a finished layout.
                        // Example: an 1800 px view with a 700 px calendar gives an 1100 px peek,
                        // the exact space the calendar leaves.
                        bottomSheetBehavior.setPeekHeight(height - linearLayout.getHeight());
                        BottomSheetBehavior<LinearLayout> bottomSheetBehavior2 = calendarFragment.bottomSheetBehavior;
                        if (bottomSheetBehavior2 != null) {
                            // State 4 is BottomSheetBehavior.STATE_COLLAPSED, so the sheet rests
                            // at the peek height just set.
                            bottomSheetBehavior2.setState(4);
                            BottomSheetBehavior<LinearLayout> bottomSheetBehavior3 = calendarFragment.bottomSheetBehavior;
                            if (bottomSheetBehavior3 != null) {
                                // With fit-to-contents off, the sheet can also rest half-expanded
                                // between collapsed and expanded.
                                bottomSheetBehavior3.setFitToContents(false);
                                FragmentCalendarBinding binding2 = calendarFragment.binding;
                                if (binding2 != null) {
                                    ViewGroup viewGroup = binding2.emptyState;
                                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewGroup, "binding.emptyState");
                                    int width = viewGroup.getWidth();
                                    BottomSheetBehavior bottomSheetBehavior4 = calendarFragment.bottomSheetBehavior;
                                    if (bottomSheetBehavior4 != null) {
                                        // The empty-state width is copied from its current width.
                                        // The height is the peek height: MATCH_PARENT (-1) when
                                        // the peek height is automatic.
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, bottomSheetBehavior4.getPeekHeight());
                                        FragmentCalendarBinding binding3 = calendarFragment.binding;
                                        if (binding3 != null) {
                                            ViewGroup viewGroup2 = binding3.emptyState;
                                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewGroup2, "binding.emptyState");
                                            // Replacing the layout params makes the empty state
                                            // exactly as tall as the collapsed sheet's visible
                                            // part.
                                            viewGroup2.setLayoutParams(layoutParams);
                                        } else {
                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    } else {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("bottomSheetBehavior");
                                        throw null;
                                    }
                                } else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("bottomSheetBehavior");
                                throw null;
                            }
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("bottomSheetBehavior");
                            throw null;
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("bottomSheetBehavior");
                    throw null;
                }
            }
            return pVar;
        } else if (i == 1) {
            CalendarFragment calendarFragment2 = (CalendarFragment) this.target;
            Objects.requireNonNull(calendarFragment2);
            FragmentCalendarBinding binding4 = calendarFragment2.binding;
            if (binding4 != null) {
                ViewGroup viewGroup3 = binding4.root;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewGroup3, "binding.root");
                // Request code 2009 is the code the fragment's result handling must match to
                // receive the new itinerary's result.
                calendarFragment2.startActivityForResult(new Intent(viewGroup3.getContext(), AddItineraryActivity.class), 2009);
                return pVar;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
