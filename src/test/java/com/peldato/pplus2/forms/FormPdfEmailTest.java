package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;

import com.peldato.pplus2.R;
import com.peldato.pplus2.forms.activity.FormsActivity;
import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FormPdfEmailTest {

    /** The file the app's file provider serves under this content URI (its "files" root is the app's files dir). */
    static String read(Context context, Uri uri) throws Exception {
        assertEquals("files", uri.getPathSegments().get(0));
        return new String(Files.readAllBytes(new File(context.getFilesDir(), uri.getLastPathSegment()).toPath()),
                StandardCharsets.ISO_8859_1);
    }

    /** A sent submission opens from its row as the form's PDF view; the menu's View PDF writes the form as a PDF and
     *  hands it to a PDF viewer through the app's file provider. Email on the submissions screen, with the sent
     *  submission ticked, mails its PDF through the file provider. */
    @Test
    public void sentFormAsPdfAndByEmail() throws Exception {
        Context context = FormsSync.signedIn();
        FormsSync.sendStoreAudit(context);
        String code = FormSendTest.text(AppUtils.getPplusDb(context), "SELECT transaction_code FROM txn_form_transaction");

        Intent list = new Intent(context, FormsItemListActivity.class).putExtra("formId", 1L).putExtra("form", "Store audit");
        FormsItemListActivity submissions = Robolectric.buildActivity(FormsItemListActivity.class, list).setup().get();
        FormsSync.await(() -> submissions.formList.getAdapter().getItemCount() == 1);
        FormSubmissionsTest.row(submissions.formList, 0).findViewById(R.id.llFormItemContainer).performClick();
        Intent open = shadowOf(submissions).getNextStartedActivity();
        assertEquals("pdf", open.getStringExtra("mode"));
        FormsActivity form = Robolectric.buildActivity(FormsActivity.class, open).setup().get();
        FormsSync.await(() -> form.formBuilderFragment.formRecord != null);
        shadowOf(form).clickMenuItem(R.id.action_view_pdf);
        Intent view = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.peldato.pplus2.provider", view.getData().getAuthority());
        String pdf = read(context, view.getData());
        assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("(Jane Roe)") && pdf.contains("(Store manager)"));

        shadowOf(submissions).clickMenuItem(R.id.action_email);
        FormSubmissionsTest.row(submissions.formList, 0).findViewById(R.id.cbSelectForms).performClick();
        submissions.actionFab.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FormsSync.await(() -> shadowOf(submissions).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(submissions).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, attached.size());
        assertTrue(attached.get(0).getPath().endsWith(code + ".pdf"));
        assertTrue(read(context, attached.get(0)).contains("(Jane Roe)"));
    }
}
