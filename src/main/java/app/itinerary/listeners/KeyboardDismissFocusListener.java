package app.itinerary.listeners;

import android.view.View;

import app.util.helpers.AppUtils;

public final class KeyboardDismissFocusListener implements View.OnFocusChangeListener {
    /**
     * Hides the soft keyboard whenever the focus of the view changes.
     *
     * @param view the view whose focus changed
     * @param hasFocus True when the focus has been obtained and false when focus has been lost.
     */
    public final void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is ignored, so the keyboard is hidden both on gaining and on losing focus.
        AppUtils.hideKeyboard(view);
    }
    public static final KeyboardDismissFocusListener INSTANCE = new KeyboardDismissFocusListener();
}
