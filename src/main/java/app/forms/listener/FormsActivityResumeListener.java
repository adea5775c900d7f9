/*
 * Yes-button handler of the send confirmation: it either reports that nothing changed or marks the
 * activity to send after saving and starts form validation.
 */
package app.forms.listener;

import android.content.DialogInterface;

import app.form.view.FormBuilderFragment;

import com.peldato.pplus2.forms.activity.FormsActivity;

public final class FormsActivityResumeListener implements DialogInterface.OnClickListener {
    public final FormsActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FormsActivity activity = this.activity;
        FormBuilderFragment formBuilderFragment = activity.formBuilderFragment;
        // With no form fragment loaded, the click does nothing at all.
        if (formBuilderFragment != null) {
            boolean hasUnsavedChanges = formBuilderFragment.hasUnsavedChanges;
            // Mode 2 goes on to send even when nothing changed; in any other mode, a form without
            // unsaved changes just gets the no-changes dialog and working buttons.
            if (!hasUnsavedChanges && activity.mode != 2) {
                activity.showNoChangesDialog();
                activity.setButtonsEnabled(true);
            } else {
                activity.sendAfterSave = true;
                activity.transactionStatus = 1;
                // The flag is reset and then set only when there were edits, so a mode-2 send of
                // an unchanged form asks for no saved dialog.
                activity.showSavedDialog = false;
                if (hasUnsavedChanges) {
                    activity.showSavedDialog = true;
                }
                formBuilderFragment.validateForm();
            }
        }
    }

    public FormsActivityResumeListener(FormsActivity activity) {
        this.activity = activity;
    }
}
