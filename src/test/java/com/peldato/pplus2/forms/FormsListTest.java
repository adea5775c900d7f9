package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.peldato.data.cache.room.model.UserMatrix;
import com.peldato.pplus2.R;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.forms.fragment.FormsMainFragment;
import com.peldato.pplus2.main.MainActivity;

import app.util.AppUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;

import app.sync.controller.SyncManager;
import app.action.ActionType;
import app.util4.DialogCallback;

import com.peldato.pplus2.Backend;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormsListTest {

    /** With view permission on device_forms the drawer shows Forms. The forms step of the sync (SyncManager against
     *  the stand-in's legacy forms server, as SyncFormsCoroutine runs it) brings the seed's form down; the drawer's
     *  forms list then shows it. */
    @Test
    public void syncedFormIsListedFromTheDrawer() throws Exception {
        Context context = SignedIn.setUp();
        AppUtils.getPplusDb(context).getUserMatrixDao().insert(List.of(new UserMatrix(0, "device_forms", "Forms", 1, 1, 1)));
        try (Backend b = Backend.start()) {
            b.pointAppAt(context);
            app.util.helpers.AppUtils.initEncryptedDatabase(context, "db-pplus2.db", null);
            AtomicReference<Object> result = new AtomicReference<>();
            SyncManager sync = new SyncManager(context, new DialogCallback() {
                @Override public void onConfirm(ActionType type, Object data) { }
                @Override public void onDismiss(ActionType type) { result.set(type); }
                @Override public void onItemSelected(ActionType type, String item) { result.set(type); }
            });
            sync.settings.put("PPLUS_HOST_URL", b.url + "formshost/");
            sync.clearLastSync(false);
            sync.loginWith("2");
            for (long end = System.currentTimeMillis() + 30_000; result.get() == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(ActionType.SUCCESS, result.get());
            assertTrue(b.get("_stub/requests").contains("formshost"));
        }
        MainActivity main = SignedIn.main();
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_forms).isVisible());
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_forms, 0);
        assertEquals(FormsMainFragment.class, main.currentFragment.getClass());
        FormsMainFragment forms = (FormsMainFragment) main.currentFragment;
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = forms.recyclerView;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, forms.emptyStateLayout.getVisibility());
    }
}
