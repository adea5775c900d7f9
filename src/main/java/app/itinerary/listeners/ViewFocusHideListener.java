package app.itinerary.listeners;

import android.view.View;

import com.peldato.pplus2.itinerary.activity.EditItineraryActivity;

import app.util.helpers.AppUtils;

/**
 * Shared stateless focus listener that hides the soft keyboard for the given view on every focus
 * change, whether focus is gained or lost.
 */
public final class ViewFocusHideListener implements View.OnFocusChangeListener {
    public static final ViewFocusHideListener INSTANCE = new ViewFocusHideListener();

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = EditItineraryActivity.DEFAULT_ID;
        AppUtils.hideKeyboard(view);
    }
}
