/*
 * Passes a tap on a row's details icon to the hosting activity with the submission captured at
 * bind time; the tap is dropped if the holder has no adapter position or no listener is set.
 */
package forms.list.adapter;

import android.view.View;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import app.attendance.entry.FormSubmission;

public final class FormDetailsClickListener implements View.OnClickListener {

    public final FormItemListAdapter adapter;

    public final FormItemListAdapter.FormItemViewHolder holder;

    public final FormSubmission item;

    public FormDetailsClickListener(FormItemListAdapter fragment, FormItemListAdapter.FormItemViewHolder holder, FormSubmission item) {
        this.adapter = fragment;
        this.holder = holder;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FormItemListAdapter fragment = this.adapter;
        FormItemListAdapter.FormItemViewHolder holder = this.holder;
        FormSubmission item = this.item;
        // Each bind installs a new listener, so a recycled holder reports its new submission
        // rather than this captured one.
        if (holder.getAdapterPosition() != -1) {
            FormItemListAdapter.FormItemAdapterListener listener = fragment.listener;
            if (listener != null) {
                // Action 1: show the form item's details
                ((FormsItemListActivity) listener).onFormItemAction(item, 1);
            }
        }
    }
}
