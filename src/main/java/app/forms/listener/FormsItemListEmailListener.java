/*
 * Builds one SEND_MULTIPLE email intent for the forms selected in the list. The subject and body
 * come from stored settings. Each selected submission is rendered to a PDF in the app's files
 * directory by a new FormBuilderFragment and attached through a content URI from the app's file
 * provider. Each fragment is stored in FormBuilderFragment.instance and in the activity's
 * selectionHelper before its export, so after the loop both fields hold the fragment of the last
 * selected form.
 */
package app.forms.listener;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.attendance.entry.FormSubmission;
import app.util.FileUtils;
import app.database.DatabaseInitializer;
import app.model2.Account;
import app.model2.Tag;
import app.form.view.FormBuilderFragment;
import app.util.helpers.AppUtils;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports every selected submission to a PDF and offers all of them in one send-multiple chooser.
 */
public final class FormsItemListEmailListener implements DialogInterface.OnClickListener {
    public final FormsItemListActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FormsItemListActivity activity = this.activity;
        // An empty string is passed as the default, so a missing setting gives an empty subject or
        // body.
        String subject = activity.pplusDb.configDao().getSettingValue("FORMS_EMAIL_SUBJECT", "");
        String body = activity.pplusDb.configDao().getSettingValue("FORMS_EMAIL_BODY", "");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        intent.setType("plain/text");
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", body);
        List<FormSubmission> submissions = activity.adapter.selectedForms;
        ArrayList list = new ArrayList<>();
        // Export every selected form to a PDF and attach it to the mail
        for (FormSubmission submission : submissions) {
            // The submission's transaction code finds its record; that record's updatedAt value is
            // used as an id into codeNameDao, and the key of the resulting Tag becomes the form
            // id.
            Account account = DatabaseInitializer.transactionDao.findByCode(submission.getTransactionCode());
            long tagKey = ((Tag) DatabaseInitializer.codeNameDao.findById(account.updatedAt)).key;
            String email = account.email;
            FormBuilderFragment formBuilderFragment = new FormBuilderFragment();
            FormBuilderFragment.instance = formBuilderFragment;
            formBuilderFragment.formListener = activity;
            formBuilderFragment.formId = tagKey;
            // The fragment receives the listener, form id and form code before the export call.
            formBuilderFragment.formCode = email;
            activity.selectionHelper = formBuilderFragment;
            // The export is named by the transaction code, and the next lookup expects the file at
            // filesDir/<code>.pdf; for example, code ABC123 gives ABC123.pdf.
            formBuilderFragment.exportFormToPdf(activity.getApplicationContext(), null, null, null, null,
                    submission.getTransactionCode(), tagKey, submission.getTransactionCode(), false);
            Uri uri = FileUtils.getFileUri(activity, "com.peldato.pplus2.provider",
                    new File(activity.getFilesDir(), submission.getTransactionCode().concat(".pdf")));
            // A submission whose URI cannot be built is left out, and the other attachments are
            // still sent.
            if (uri != null) {
                list.add(uri);
            }
        }
        // The intent carries every collected URI at once; if no URI was collected, the list is
        // empty.
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", list);
        // ActivityNotFoundException is caught, so a device with no app that can take the chooser
        // gets a short toast instead.
        try {
            activity.startActivity(Intent.createChooser(intent, "Sending email..."));
        } catch (ActivityNotFoundException e) {
            AppUtils.showShortToast(activity, "There is no email client installed.");
        }
    }

    public FormsItemListEmailListener(FormsItemListActivity activity) {
        this.activity = activity;
    }
}
