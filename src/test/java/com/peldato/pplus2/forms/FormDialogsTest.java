package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.datepicker.DatePickerFragment;
import app.dialog.MultiSelectDialog;
import app.dialog.SignatureDialog;
import app.dialog.SurveyItemGroupDialog;
import app.dialog.SingleSelectDialog;

import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.forms.activity.FormsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FormDialogsTest {

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FormsActivity form, Class<T> type) throws InterruptedException {
        FormsSync.await(() -> form.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return (T) form.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    /** Signs the form's signature field on the signature pad (a stroke, then Save). */
    static void sign(FormsActivity form) throws InterruptedException {
        form.findViewById(R.id.itemSignature).performClick();
        signPad(form);
    }

    /** Signs on the signature pad shown (a stroke, then Save). */
    static void signPad(FormsActivity form) throws InterruptedException {
        SignatureDialog signature = shown(form, SignatureDialog.class);
        signature.signatureView.surfaceChanged(signature.signatureView.getHolder(), PixelFormat.RGBA_8888, 600, 300); // the display's surface
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            signature.signatureView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 40 + 100 * action, 150, 0));
        }
        signature.rootView.findViewById(R.id.save).performClick();
        FormsSync.await(() -> true);
    }

    /** The picking fields answer through their dialogs: the date field through the date picker (a day, then Done), the
     *  single select field through its list of choices, the multi select field through its list (Select All, Done),
     *  the group through its add dialog (a competitor's row), the signature field through the signature pad (sign,
     *  Save). */
    @Test
    public void pickingFieldsAreAnsweredThroughTheirDialogs() throws Exception {
        FormsActivity form = FormFieldsTest.open(2L);
        answerPickingFields(form);
    }

    /** Answers the date, single select, multi select, group and signature fields of "Field check" as the test above. */
    static void answerPickingFields(FormsActivity form) throws Exception {
        form.findViewById(R.id.itemDate).performClick();
        DatePickerFragment picker = shown(form, DatePickerFragment.class);
        picker.onDayOfMonthSelected(2026, 11, 17);
        picker.doneButton.performClick();
        FormsSync.await(() -> true);
        assertEquals("December 17, 2026", ((TextView) form.findViewById(R.id.itemDate)).getText().toString());

        form.findViewById(R.id.itemSingleSelect).performClick();
        SingleSelectDialog choices = shown(form, SingleSelectDialog.class);
        ListView list = choices.listView;
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        FormsSync.await(() -> true);
        assertEquals("Endcap", ((TextView) form.findViewById(R.id.itemSingleSelect)).getText().toString());

        form.findViewById(R.id.itemMultiSelect).performClick();
        MultiSelectDialog brands = shown(form, MultiSelectDialog.class);
        brands.rootView.findViewById(R.id.toggleAction).performClick(); // Select All
        brands.rootView.findViewById(R.id.done).performClick();
        FormsSync.await(() -> true);
        assertTrue(((TextView) form.findViewById(R.id.itemMultiSelect)).getText().toString().startsWith("Alpha, Beta, Gamma"));

        form.findViewById(R.id.addGroupSurvey).performClick();
        SurveyItemGroupDialog competitor = shown(form, SurveyItemGroupDialog.class);
        ((EditText) competitor.itemsContainer.findViewById(R.id.itemText)).setText("Rival Mart");
        ((EditText) competitor.itemsContainer.findViewById(R.id.itemNumber)).setText("9");
        competitor.rootView.findViewById(R.id.save).performClick();
        FormsSync.await(() -> true);
        List<String> shown = Screen.texts(form);
        assertTrue(shown.toString(), shown.contains("Rival Mart") && shown.contains("1 item(s)"));

        sign(form);
        assertEquals(View.VISIBLE, FormRulesTest.field(form.getWindow().getDecorView(), 217).findViewById(R.id.check).getVisibility());
    }

    /**
     * A date between the date field's MIN_VALUE and MAX_VALUE is taken, not refused as invalid; so is a date after
     * a MIN_VALUE with no MAX_VALUE.
     */
    @Test
    public void aDateWithinTheBoundsIsTaken() throws Exception {
        FormsActivity form = FormFieldsTest.open(2L);
        app.model2.Document date = (app.model2.Document) form.findViewById(R.id.itemDate).getTag();
        date.extras.put("MIN_VALUE", "12-01-2026");
        date.extras.put("MAX_VALUE", "12-31-2026");
        for (int day : new int[] {17, 18}) {
            form.findViewById(R.id.itemDate).performClick();
            DatePickerFragment picker = shown(form, DatePickerFragment.class);
            picker.onDayOfMonthSelected(2026, 11, day);
            picker.doneButton.performClick();
            FormsSync.await(() -> true);
            assertEquals("December " + day + ", 2026", ((TextView) form.findViewById(R.id.itemDate)).getText().toString());
            date.extras.remove("MAX_VALUE");
        }
    }

    /** A multi select whose choice list starts with an empty entry still offers its other choices. */
    @Test
    public void multiSelectOffersTheChoicesAfterAnEmptyFirstEntry() throws Exception {
        FormsActivity form = FormFieldsTest.open(2L);
        app.model2.Document brandsItem = (app.model2.Document) FormRulesTest.field(form.getWindow().getDecorView(), 209).getTag();
        brandsItem.summary = "~" + brandsItem.summary;
        form.findViewById(R.id.itemMultiSelect).performClick();
        MultiSelectDialog brands = shown(form, MultiSelectDialog.class);
        brands.rootView.findViewById(R.id.toggleAction).performClick(); // Select All
        brands.rootView.findViewById(R.id.done).performClick();
        FormsSync.await(() -> true);
        assertTrue(((TextView) form.findViewById(R.id.itemMultiSelect)).getText().toString().startsWith("Alpha, Beta, Gamma"));
    }

    /** A single select whose choice list starts with an empty entry still offers its other choices; one with no
     *  choice list and no stored choice values opens an empty list. */
    @Test
    public void singleSelectOffersTheChoicesAfterAnEmptyFirstEntryOrNone() throws Exception {
        FormsActivity form = FormFieldsTest.open(2L);
        app.model2.Document typeItem = (app.model2.Document) FormRulesTest.field(form.getWindow().getDecorView(), 208).getTag();
        typeItem.summary = "~" + typeItem.summary;
        form.findViewById(R.id.itemSingleSelect).performClick();
        ListView list = shown(form, SingleSelectDialog.class).listView;
        assertEquals(3, list.getCount());
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        FormsSync.await(() -> true);
        assertEquals("Endcap", ((TextView) form.findViewById(R.id.itemSingleSelect)).getText().toString());

        typeItem.summary = "";
        form.findViewById(R.id.itemSingleSelect).performClick();
        assertEquals(0, shown(form, SingleSelectDialog.class).listView.getCount());
    }

    /** A form restored from its saved state (the device turned, or the app's process ended in the background) while
     *  a choice list or the signature pad was shown comes back without that dialog, whose field's builder is gone. */
    @Test
    public void aFormRestoredWithAPickingDialogShownComesBackWithoutIt() throws Exception {
        Intent intent = FormFieldsTest.open(2L).getIntent();
        for (int field : new int[] {R.id.itemSingleSelect, R.id.itemMultiSelect, R.id.itemSignature}) {
            ActivityController<FormsActivity> form = Robolectric.buildActivity(FormsActivity.class, intent).setup();
            FormsSync.await(() -> true);
            form.get().findViewById(field).performClick();
            shown(form.get(), DialogFragment.class);
            Bundle saved = new Bundle();
            form.saveInstanceState(saved);
            FormsActivity restored = Robolectric.buildActivity(FormsActivity.class, intent).create(saved).get();
            assertTrue(restored.getSupportFragmentManager().getFragments().stream().noneMatch(DialogFragment.class::isInstance));
        }
    }
}
