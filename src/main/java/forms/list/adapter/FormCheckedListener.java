/*
 * Keeps the adapter's selection list and all-selected flag in step with one row's checkbox, and
 * tells the hosting activity when the selection changes state. Unchecking removes the form, clears
 * the flag and reports action 3 with a null item. Checking adds the form and reports action 4 once
 * the list size reaches the adapter's selectable count.
 */
package forms.list.adapter;

import android.widget.CompoundButton;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import app.attendance.entry.FormSubmission;

public class FormCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final FormItemListAdapter adapter;
    public final FormSubmission form;
    public final FormItemListAdapter.FormItemViewHolder holder;

    public FormCheckedListener(FormItemListAdapter fragment, FormSubmission item, FormItemListAdapter.FormItemViewHolder holder) {
        this.adapter = fragment;
        this.form = item;
        this.holder = holder;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            this.adapter.selectedForms.remove(this.form);
            this.adapter.allSelected = false;
            // The selection is still updated above for an unbound row (position -1) or an adapter
            // with no listener; only the report is skipped.
            if (this.holder.getAdapterPosition() == -1 || this.adapter.listener == null) {
                return;
            }
            ((FormsItemListActivity) this.adapter.listener).onFormItemAction(null, 3);
        } else if (!this.adapter.allSelected) {
            this.adapter.selectedForms.add(this.form);
            // Every selectable form is now checked
            if (this.adapter.selectedForms.size() == this.adapter.selectableCount) {
                FormItemListAdapter formItemListAdapter = this.adapter;
                formItemListAdapter.allSelected = true;
                ((FormsItemListActivity) formItemListAdapter.listener).onFormItemAction(null, 4);
            }
        }
    }
}
