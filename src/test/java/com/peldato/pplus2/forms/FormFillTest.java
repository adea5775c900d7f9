package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldato.pplus2.forms.activity.FormsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FormFillTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** New on a form's submissions opens the synced form to fill: its section's fields (text, number) are shown, also
     *  after a later sync. */
    @Test
    public void newFormShowsItsFields() throws Exception {
        Context context = FormsSync.signedIn(2);
        Intent intent = new Intent(context, FormsActivity.class).putExtra("mode", "select").putExtra("formAPIId", 1L)
                .putExtra("item", 0);
        FormsActivity form = Robolectric.buildActivity(FormsActivity.class, intent).setup().get();
        FormsSync.await(() -> true);
        assertEquals("Store audit", form.getTitle().toString());
        View root = form.getWindow().getDecorView();
        assertTrue(shows(root, "Store manager"));
        assertTrue(shows(root, "Facings"));
    }

    /** Turning the device while a form is open shows the form again. */
    @Test
    public void aFormOpenWhenTheDeviceTurnsIsShownAgain() throws Exception {
        Context context = FormsSync.signedIn(2);
        Intent intent = new Intent(context, FormsActivity.class).putExtra("mode", "select").putExtra("formAPIId", 1L);
        ActivityController<FormsActivity> controller = Robolectric.buildActivity(FormsActivity.class, intent).setup();
        FormsSync.await(() -> true);
        controller.recreate();
        FormsSync.await(() -> true);
        assertTrue(shows(controller.get().getWindow().getDecorView(), "Store manager"));
    }
}
