/*
 * Click handler that saves the form when it has unsaved edits, by validating it with the saved
 * dialog requested, and otherwise shows the no-changes dialog and turns the buttons back on.
 */
package app.forms.listener;

import android.view.View;

import app.form.view.FormBuilderFragment;

import com.peldato.pplus2.forms.activity.FormsActivity;

public final class FormsActivityToggleListener implements View.OnClickListener {
    public final FormsActivity activity;

    @Override
    public final void onClick(View view) {
        FormsActivity activity = this.activity;
        FormBuilderFragment formBuilderFragment = activity.formBuilderFragment;
        if (formBuilderFragment != null && formBuilderFragment.hasUnsavedChanges) {
            // On this path the buttons stay disabled while validation runs; this handler does not
            // enable them again.
            activity.setButtonsEnabled(false);
            FormBuilderFragment refreshedFormBuilderFragment = activity.formBuilderFragment;
            // The fragment is read from the activity again after the buttons are disabled, and
            // that copy decides whether the saved dialog is requested.
            if (refreshedFormBuilderFragment.hasUnsavedChanges) {
                activity.showSavedDialog = true;
            }
            refreshedFormBuilderFragment.validateForm();
        } else {
            activity.showNoChangesDialog();
            activity.setButtonsEnabled(true);
        }
    }

    public FormsActivityToggleListener(FormsActivity activity) {
        this.activity = activity;
    }
}
