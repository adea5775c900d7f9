/*
 * Moves the caret to the end of a quantity field when it gains focus, and reports both gaining and
 * losing focus to the toggle callback.
 */
package app.inventory.adapter;

import android.view.View;

import com.peldato.pplus2.view.TransactionQuantityView;

public final class QuantityFocusListener2 implements View.OnFocusChangeListener {
    public final TransactionQuantityView view;
    public final TransactionLineAdapter.ItemToggleCallback listener;

    public QuantityFocusListener2(TransactionQuantityView view, TransactionLineAdapter.ItemToggleCallback listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TransactionQuantityView eventView = this.view;
        TransactionLineAdapter.ItemToggleCallback callback = this.listener;
        if (hasFocus) {
            // For example, the text "12.5" puts the caret at index 4, after the last digit.
            eventView.setSelection(eventView.getText().length());
        }

        if (callback != null) {
            // This reports the height of the view that fired the event (the parameter, which
            // shadows the field), not of the stored quantity view.
            callback.onItemToggled(hasFocus, view.getHeight());
        }
    }
}
