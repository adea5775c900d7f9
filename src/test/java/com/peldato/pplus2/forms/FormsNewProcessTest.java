package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import app.util.AppUtils;

import com.peldato.data.cache.room.model.UserMatrix;
import com.peldato.pplus2.R;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.forms.fragment.FormsMainFragment;
import com.peldato.pplus2.main.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormsNewProcessTest {

    /** In a new process where no forms step has run yet, the drawer's Forms opens the forms list (it opens the forms'
     *  own database itself) and shows that no form is assigned. */
    @Test
    public void formsListOpensBeforeAnyFormsStep() throws Exception {
        Context context = SignedIn.setUp();
        AppUtils.getPplusDb(context).getUserMatrixDao().insert(List.of(new UserMatrix(0, "device_forms", "Forms", 1, 1, 1)));
        MainActivity main = SignedIn.main();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_forms, 0);
        FormsSync.await(() -> true);
        FormsMainFragment forms = (FormsMainFragment) main.currentFragment;
        assertEquals(View.VISIBLE, forms.emptyStateLayout.getVisibility());
        assertEquals(context.getString(R.string.you_have_no_assigned_forms), forms.emptyStateText.getText().toString());
    }
}
