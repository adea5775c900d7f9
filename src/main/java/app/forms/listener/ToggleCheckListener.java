/*
 * Click handler for the select-all checkbox: it reads the box's state after the click and passes
 * true to the adapter's setSelectAll when checked, false otherwise.
 */
package app.forms.listener;

import android.view.View;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

public final class ToggleCheckListener implements View.OnClickListener {
    public final FormsItemListActivity activity;

    public ToggleCheckListener(FormsItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.selectAllCheckBox.isChecked()) {
            activity.adapter.setSelectAll(true);
        } else {
            activity.adapter.setSelectAll(false);
        }
    }
}
