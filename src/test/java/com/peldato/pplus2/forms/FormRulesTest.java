package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.room.RoomDatabase;

import app.dialog.RequiredFieldsDialog;
import app.model2.Document;
import app.util.AppUtils;

import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.forms.activity.FormsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {

    /** The view of the form's field with this item id (the first view the field's item tags). */
    static ViewGroup field(View view, long itemId) {
        if (view instanceof ViewGroup && view.getTag() instanceof Document && ((Document) view.getTag()).timestamp == itemId) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = field(((ViewGroup) view).getChildAt(i), itemId);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void choose(int position) throws InterruptedException {
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, position, position);
        FormsSync.await(() -> true);
    }

    /** On the "Field check" form: the conditional field shows its follow-up field only while its condition holds; the
     *  computational field computes from its inputs; a required field left empty stops the send with the list of
     *  required fields, and nothing is sent. */
    @Test
    public void conditionalComputedAndRequiredFields() throws Exception {
        FormsActivity form = FormFieldsTest.open(2L);
        View root = form.getWindow().getDecorView();

        ViewGroup promo = field(root, 212);
        promo.findViewById(R.id.itemConditional).performClick();
        choose(0); // Yes
        assertTrue(Screen.texts(form).contains("Promo name"));
        promo.findViewById(R.id.itemConditional).performClick();
        choose(1); // No
        assertFalse(Screen.texts(form).contains("Promo name"));

        ViewGroup value = field(root, 205);
        ((EditText) value.findViewById(R.id.itemNumber)).setText("4");
        ((EditText) value.findViewById(R.id.itemDouble)).setText("2.5");
        assertEquals("10", ((EditText) value.findViewById(R.id.itemAnswer)).getText().toString());

        form.sendButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FormsSync.await(() -> form.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RequiredFieldsDialog));
        assertTrue(form.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RequiredFieldsDialog));
        RoomDatabase db = AppUtils.getPplusDb(form);
        assertEquals("1", FormSendTest.text(db, "SELECT status FROM txn_form_transaction WHERE form_id = 2"));
        assertNull(FormSendTest.text(db, "SELECT answer FROM txn_form_transaction_details"));
    }
}
