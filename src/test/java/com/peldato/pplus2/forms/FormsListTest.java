package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.forms.activity.FormsItemListActivity;
import com.peldato.pplus2.forms.fragment.FormsMainFragment;
import com.peldato.pplus2.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormsListTest {

    /** With view permission on device_forms the drawer shows Forms. The forms step of the sync brings the seed's form
     *  down from the stand-in's legacy forms server; the drawer's forms list then shows it, and a tap on its name opens
     *  its submissions. */
    @Test
    public void syncedFormIsListedFromTheDrawer() throws Exception {
        FormsSync.signedIn();
        MainActivity main = SignedIn.main();
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_forms).isVisible());
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_forms, 0);
        assertEquals(FormsMainFragment.class, main.currentFragment.getClass());
        FormsMainFragment forms = (FormsMainFragment) main.currentFragment;
        FormsSync.await(() -> true);
        RecyclerView list = forms.recyclerView;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, forms.emptyStateLayout.getVisibility());

        FormSubmissionsTest.row(list, 0); // the rows laid out
        Screen.tap(main, "Store audit");
        assertEquals(FormsItemListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
