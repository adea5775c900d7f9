package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.datepicker.DatePickerFragment;
import app.dialog.SingleSelectDialog;

import com.peldato.pplus2.R;
import com.peldato.pplus2.forms.activity.FormsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormDialogsTest {

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FormsActivity form, Class<T> type) throws InterruptedException {
        FormsSync.await(() -> form.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return (T) form.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    /** The picking fields answer through their dialogs: the date field through the date picker (a day, then Done), the
     *  single select field through its list of choices. */
    @Test
    public void dateAndChoiceAreAnsweredThroughTheirDialogs() throws Exception {
        FormsActivity form = FormFieldsTest.open(2L);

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
    }
}
