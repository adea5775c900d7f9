package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;

import app.dialog.ImageDialogFragment;
import app.forms.details.FormDetailsDialog;
import app.timepicker.RadialTimePickerDialog;
import app.util.AppUtils;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.forms.activity.FormsActivity;
import com.peldato.pplus2.forms.activity.FormsItemListActivity;
import com.peldato.pplus2.forms.fragment.FormsMainFragment;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.sync.SyncServiceV2;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FormSubmissionsTest {

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clones the submission in the list's first row and confirms it. */
    private static void cloneFirst(FormsItemListActivity list) throws Exception {
        shadowOf(list).clickMenuItem(R.id.action_clone);
        row(list.formList, 0).findViewById(R.id.cbSelectForms).performClick();
        list.actionFab.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FormsSync.await(() -> true);
    }

    private static int submissions(Context context) {
        try (Cursor c = AppUtils.getPplusDb(context).getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM txn_form_transaction WHERE form_id = 1")) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** A form's row in the forms list opens its submissions under the form's name: New opens the form to fill, the
     *  toolbar's sync starts the sync, clone over a saved submission enters the selection mode and cancel leaves it,
     *  email with nothing sent says there is nothing to select, details show the submission's status, and delete (confirmed) removes the submission. */
    @Test
    public void submissionsOfAForm() throws Exception {
        Context context = FormsSync.signedIn();
        AppUtils.getPplusDb(context).getOpenHelper().getWritableDatabase().execSQL("INSERT INTO txn_form_transaction"
                + " (host_id, form_id, transaction_code, is_required_answered, is_finalized, status, version, created_date,"
                + " new_entry, for_sending) VALUES (0, 1, 'Store audit_20261217090000', 0, 0, 1, 1, '2026-12-17 09:00:00', 1, 0)");
        MainActivity main = SignedIn.main();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_forms, 0);
        FormsSync.await(() -> true);
        row(((FormsMainFragment) main.currentFragment).recyclerView, 0).findViewById(R.id.llFormItemContainer).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FormsItemListActivity.class.getName(), open.getComponent().getClassName());

        FormsItemListActivity list = Robolectric.buildActivity(FormsItemListActivity.class, open).setup().get();
        assertEquals("Store audit", list.getTitle().toString());
        FormsSync.await(() -> list.formList.getAdapter().getItemCount() == 1);
        assertEquals(1, list.formList.getAdapter().getItemCount());

        list.createFormButton.performClick();
        FormsSync.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent fill = shadowOf(list).getNextStartedActivity();
        assertEquals(FormsActivity.class.getName(), fill.getComponent().getClassName());
        assertEquals("select", fill.getStringExtra("mode"));
        assertEquals(1L, fill.getLongExtra("formAPIId", 0));

        while (shadowOf(list).getNextStartedService() != null) { } // the services the screen started as it opened
        shadowOf(list).clickMenuItem(R.id.action_sync);
        assertEquals(SyncServiceV2.class.getName(), shadowOf(list).getNextStartedService().getComponent().getClassName());

        shadowOf(list).clickMenuItem(R.id.action_clone);
        assertEquals(View.VISIBLE, list.cancelFab.getVisibility());
        list.cancelFab.performClick();
        FormsSync.await(() -> true);
        assertEquals(View.GONE, list.selectAllLayout.getVisibility());

        shadowOf(list).clickMenuItem(R.id.action_email);
        Dialog none = ShadowDialog.getLatestDialog();
        assertNotNull(none);
        assertEquals(context.getString(R.string.no_forms_to_select),
                String.valueOf(messageOf(none)));
        none.dismiss();

        for (int icon : new int[]{R.id.ivFormDetails, R.id.ivDeleteForms}) { // the row's buttons show
            assertNotNull(((ImageView) row(list.formList, 0).findViewById(icon)).getDrawable());
        }
        row(list.formList, 0).findViewById(R.id.ivFormDetails).performClick();
        FormsSync.await(() -> list.getSupportFragmentManager().findFragmentByTag("FormDetailsDialog") != null);
        FormDetailsDialog details = (FormDetailsDialog) list.getSupportFragmentManager().findFragmentByTag("FormDetailsDialog");
        assertEquals(context.getString(R.string.request_draft), details.statusView.getText().toString());
        assertEquals(View.GONE, details.approverLayout.getVisibility());
        details.dismiss();
        FormsSync.await(() -> true);

        row(list.formList, 0).findViewById(R.id.ivDeleteForms).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FormsSync.await(() -> submissions(context) == 0);
        assertEquals(0, submissions(context));
    }

    /** After a later sync: the sent submission opens from a tap on its row with its answers, email or clone with nothing
     *  ticked asks to tick a submission, and clone with one of two saved drafts ticked copies that draft alone, with its
     *  answers. */
    @Test
    public void sentOpensAndTickedDraftIsCloned() throws Exception {
        Context context = SignedIn.setUp();
        try (Backend b = Backend.start()) {
            b.pointAppAt(context);
            FormsSync.run(context, b);
            FormsSync.sendStoreAudit(context);
            for (String manager : new String[]{"John Doe", "Mary Major"}) {
                Thread.sleep(1000); // a submission's code is the form's name and the time to the second
                FormsActivity draft = FormsSync.fillStoreAudit(context, manager);
                draft.saveButton.performClick();
                FormsSync.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            }
            FormsSync.run(context, b);
        }
        Intent open = new Intent(context, FormsItemListActivity.class).putExtra("formId", 1L).putExtra("form", "Store audit");
        FormsItemListActivity list = Robolectric.buildActivity(FormsItemListActivity.class, open).setup().get();
        FormsSync.await(() -> list.formList.getAdapter().getItemCount() == 3);
        row(list.formList, 0); // the rows laid out
        Screen.tap(list, context.getString(R.string.request_unsent)); // the sent one, its answers not yet uploaded
        Intent sent = shadowOf(list).getNextStartedActivity();
        assertEquals("pdf", sent.getStringExtra("mode"));
        FormsActivity form = Robolectric.buildActivity(FormsActivity.class, sent).setup().get();
        FormsSync.await(() -> Screen.texts(form).contains("Jane Roe"));
        assertTrue(Screen.texts(form).toString(), Screen.texts(form).containsAll(List.of("Store manager", "Jane Roe", "Facings")));

        for (int action : new int[]{R.id.action_email, R.id.action_clone}) { // with nothing ticked, the user is told to tick
            shadowOf(list).clickMenuItem(action);
            list.actionFab.performClick();
            assertEquals("Please tick a submission first.", String.valueOf(messageOf(ShadowDialog.getLatestDialog())));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            list.cancelFab.performClick();
        }
        cloneFirst(list); // the newer draft, Mary Major's
        assertEquals(context.getString(R.string.clone_message_success, "1", "1"), String.valueOf(messageOf(ShadowDialog.getLatestDialog())));
        RoomDatabase db = AppUtils.getPplusDb(context);
        assertEquals("4", FormSendTest.text(db, "SELECT COUNT(*) FROM txn_form_transaction"));
        assertEquals("Mary Major", FormSendTest.text(db, "SELECT answer FROM txn_form_transaction_details d JOIN txn_form_transaction t"
                + " ON t.id = d.form_txn_id WHERE t.transaction_code LIKE '%C1' AND d.form_field_id = 11"));
    }

    /** After a first sync the user answers every field of "Field check" that takes an answer and sends it; after a
     *  second sync the sent submission opens from its row with each field showing its answer as it did when sent, and its
     *  View PDF and email give its PDF with its answers. */
    @Test
    public void sentFieldCheckOpensWithEveryAnswer() throws Exception {
        Context context = SignedIn.setUp();
        Files.write(new File(Environment.getExternalStorageDirectory(), "price-list.pdf").toPath(), new byte[]{1});
        long[] fields = {201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 215, 216, 217, 218, 219, 220, 221, 222,
                224, 228};
        List<List<String>> answers = new ArrayList<>();
        try (Backend b = Backend.start()) {
            b.pointAppAt(context);
            FormsSync.run(context, b);
            FormsActivity form = Robolectric.buildActivity(FormsActivity.class, new Intent(context, FormsActivity.class)
                    .putExtra("mode", "select").putExtra("formAPIId", 2L)).setup().get();
            FormsSync.await(() -> true);
            View root = form.getWindow().getDecorView();
            FormDialogsTest.answerPickingFields(form); // date, single and multi select, group, signature
            at(root, 212, R.id.itemConditional).performClick();
            FormRulesTest.choose(0); // Yes, which shows the promo's name
            Object[][] typed = {{201, R.id.itemText, "Corner Mart"}, {202, R.id.itemMultiLine, "Dusty top shelf"},
                    {203, R.id.itemNumber, "4"}, {204, R.id.itemDouble, "2.5"}, {205, R.id.itemNumber, "4"},
                    {205, R.id.itemDouble, "2.5"}, {213, R.id.itemText, "Summer deal"}, {220, R.id.itemBarcode, "4006381333931"},
                    {228, R.id.itemMultiLine, "Back on Monday"}};
            for (Object[] answer : typed) {
                ((EditText) at(root, (int) answer[0], (int) answer[1])).setText((String) answer[2]);
            }
            for (Object[] choice : new Object[][]{{210, "Yes"}, {211, "Dust"}, {222, "Good"}}) {
                ArrayList<View> found = new ArrayList<>();
                FormRulesTest.field(root, (int) choice[0]).findViewsWithText(found, (String) choice[1], View.FIND_VIEWS_WITH_TEXT);
                found.get(0).performClick();
            }
            at(root, 207, R.id.itemTime).performClick();
            FormDialogsTest.shown(form, RadialTimePickerDialog.class).getView().findViewById(R.id.done_button).performClick();
            FormFieldsTest.takePhoto(form, 215);
            FormFieldsTest.takePhoto(form, 216);
            at(root, 218, R.id.itemSignatureGPS).performClick();
            FormDialogsTest.signPad(form);
            at(root, 219, R.id.itemImageGPS).performClick();
            FormDialogsTest.shown(form, ImageDialogFragment.class).view.findViewById(R.id.openCamera).performClick();
            FormFieldsTest.camera(form);
            at(root, 221, R.id.itemFile).performClick();
            FormRulesTest.choose(1); // the file, after the parent folder
            for (long field : fields) answers.add(Screen.texts(FormRulesTest.field(root, field)));
            form.sendButton.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            RoomDatabase db = AppUtils.getPplusDb(context);
            FormsSync.await(() -> FormSendTest.text(db, "SELECT answer FROM txn_form_transaction_details WHERE form_field_id = 201") != null);
            FormsSync.run(context, b);
        }
        Intent open = new Intent(context, FormsItemListActivity.class).putExtra("formId", 2L).putExtra("form", "Field check");
        FormsItemListActivity list = Robolectric.buildActivity(FormsItemListActivity.class, open).setup().get();
        FormsSync.await(() -> list.formList.getAdapter().getItemCount() == 1);
        row(list.formList, 0); // the row laid out
        Screen.tap(list, context.getString(R.string.request_unsent));
        FormsActivity sent = Robolectric.buildActivity(FormsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        FormsSync.await(() -> Screen.texts(sent).contains("Corner Mart"));
        for (int i = 0; i < fields.length; i++) {
            ViewGroup field = FormRulesTest.field(sent.getWindow().getDecorView(), fields[i]);
            assertEquals("field " + fields[i], answers.get(i), Screen.texts(field));
            assertEquals(fields[i] + " shows no answer", View.VISIBLE, field.findViewById(R.id.check).getVisibility());
        }

        shadowOf(sent).clickMenuItem(R.id.action_view_pdf); // the image list's row (More photos) drawn with no value
        Intent view = shadowOf(sent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        String pdf = FormPdfEmailTest.read(context, view.getData());
        for (String text : List.of("More photos", "Corner Mart", "Dusty top shelf", "Summer deal", "2.5", "Good", "Back on Monday")) {
            assertTrue(text + " in " + pdf, pdf.contains("(" + text + ")"));
        }
        shadowOf(list).clickMenuItem(R.id.action_email);
        row(list.formList, 0).findViewById(R.id.cbSelectForms).performClick();
        list.actionFab.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FormsSync.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        ArrayList<Uri> attached = shadowOf(list).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, attached.size());
        assertTrue(FormPdfEmailTest.read(context, attached.get(0)).contains("(Corner Mart)"));
    }

    /** A group with two photos, both taken in one row of the group and the submission saved: its clone keeps each
     *  photo in a file of its own, each answer and file row naming its own file. */
    @Test
    public void clonedPhotosOfAGroupKeepTheirOwnFiles() throws Exception {
        Context context = FormsSync.signedIn(2);
        app.database.DatabaseInitializer.itemDao.openDatabase();
        app.database.DatabaseInitializer.itemDao.database.execSQL("INSERT INTO p (ID, PARENT_ITEM_ID, TYPE, CAPTION, SEQUENCE)"
                + " VALUES (240, '224', 8, 'Front', 3), (241, '224', 8, 'Back', 4)");
        FormsActivity form = Robolectric.buildActivity(FormsActivity.class, new Intent(context, FormsActivity.class)
                .putExtra("mode", "select").putExtra("formAPIId", 2L)).setup().get();
        FormsSync.await(() -> true);
        shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        form.findViewById(R.id.addGroupSurvey).performClick();
        app.dialog.SurveyItemGroupDialog group = FormDialogsTest.shown(form, app.dialog.SurveyItemGroupDialog.class);
        for (long item : new long[]{240, 241}) {
            FormRulesTest.field(group.itemsContainer, item).findViewById(R.id.itemImage).performClick();
            FormDialogsTest.shown(form, ImageDialogFragment.class).view.findViewById(R.id.openCamera).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
            try (java.io.OutputStream out = new java.io.FileOutputStream(new File(form.getCacheDir(), "forms/files/image.jpg"))) {
                android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(form).receiveResult(capture.intent, android.app.Activity.RESULT_OK, null);
            FormsSync.await(() -> true);
        }
        group.rootView.findViewById(R.id.save).performClick();
        FormsSync.await(() -> true);
        ((EditText) FormRulesTest.field(form.getWindow().getDecorView(), 201).findViewById(R.id.itemText)).setText("Corner Mart");
        form.saveButton.performClick();
        FormsSync.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Intent open = new Intent(context, FormsItemListActivity.class).putExtra("formId", 2L).putExtra("form", "Field check");
        FormsItemListActivity list = Robolectric.buildActivity(FormsItemListActivity.class, open).setup().get();
        FormsSync.await(() -> list.formList.getAdapter().getItemCount() == 1);
        cloneFirst(list);
        RoomDatabase db = AppUtils.getPplusDb(context);
        String clone = " FROM txn_form_transaction_details d JOIN txn_form_transaction t ON t.id = d.form_txn_id"
                + " WHERE t.transaction_code LIKE '%C1' AND d.form_field_id = ";
        String front = FormSendTest.text(db, "SELECT answer" + clone + 240);
        String back = FormSendTest.text(db, "SELECT answer" + clone + 241);
        assertTrue(front + " " + back, front != null && !front.equals(back));
        for (String file : new String[]{front, back}) {
            assertEquals(file, "1", FormSendTest.text(db, "SELECT count(*) FROM txn_attachment WHERE s3_key = '" + file.replace("'", "''") + "'"));
        }
    }

    /** Two drafts saved and the newer one deleted: a clone of the other gets its answers as its own. */
    @Test
    public void cloneAfterADeleteKeepsItsAnswers() throws Exception {
        Context context = FormsSync.signedIn();
        for (String manager : new String[]{"John Doe", "Mary Major"}) {
            Thread.sleep(1000); // a submission's code is the form's name and the time to the second
            FormsSync.fillStoreAudit(context, manager).saveButton.performClick();
            FormsSync.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
        Intent open = new Intent(context, FormsItemListActivity.class).putExtra("formId", 1L).putExtra("form", "Store audit");
        FormsItemListActivity list = Robolectric.buildActivity(FormsItemListActivity.class, open).setup().get();
        FormsSync.await(() -> list.formList.getAdapter().getItemCount() == 2);
        row(list.formList, 0).findViewById(R.id.ivDeleteForms).performClick(); // the newer draft, Mary Major's
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FormsSync.await(() -> list.formList.getAdapter().getItemCount() == 1);
        cloneFirst(list);
        assertEquals("John Doe", FormSendTest.text(AppUtils.getPplusDb(context), "SELECT answer FROM txn_form_transaction_details d"
                + " JOIN txn_form_transaction t ON t.id = d.form_txn_id WHERE t.transaction_code LIKE '%C1' AND d.form_field_id = 11"));
    }

    /** The view with this id in the field of this item id. */
    static View at(View root, long itemId, int id) {
        return FormRulesTest.field(root, itemId).findViewById(id);
    }

    private static CharSequence messageOf(Dialog dialog) {
        android.widget.TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText();
    }

    /** The submissions list compares two rows that carry no created date (read without that field) without a crash. */
    @Test
    public void submissionsWithoutACreatedDateCompareEqual() {
        assertTrue(app.attendance.entry.FormSubmission.DIFF_CALLBACK.areContentsTheSame(
                new app.attendance.entry.FormSubmission(), new app.attendance.entry.FormSubmission()));
    }
}
