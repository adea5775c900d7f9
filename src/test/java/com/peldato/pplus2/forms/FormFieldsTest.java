package com.peldato.pplus2.forms;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.peldato.pplus2.Screen;
import com.peldato.pplus2.forms.activity.FormsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormFieldsTest {

    static FormsActivity open(long formId) throws Exception {
        Context context = FormsSync.signedIn();
        Intent intent = new Intent(context, FormsActivity.class).putExtra("mode", "select").putExtra("formAPIId", formId);
        FormsActivity form = Robolectric.buildActivity(FormsActivity.class, intent).setup().get();
        FormsSync.await(() -> true);
        return form;
    }

    /** The seed's "Field check" form opens with a field of every type the form builder draws, each under its caption. */
    @Test
    public void everyFieldTypeIsShown() throws Exception {
        FormsActivity form = open(2L);
        List<String> shown = Screen.texts(form);
        for (String caption : new String[]{"Outlet name", "Remarks", "Shelf count", "Unit price", "Shelf value", "Visit date",
                "Visit time", "Display type", "Brands seen", "Shelf clean", "Issues", "Promo running",
                "Check the shelf before answering", "Shelf photo", "More photos", "Manager signature", "Signed at store",
                "Store front", "Product barcode", "Attachment", "Summary", "Stock level", "Competitors", "Closing"}) {
            assertTrue(caption + " not in " + shown, shown.contains(caption));
        }
    }
}
