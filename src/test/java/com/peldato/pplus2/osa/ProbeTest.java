package com.peldato.pplus2.osa;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {

    static void dialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + (d instanceof androidx.appcompat.app.AlertDialog && ((androidx.appcompat.app.AlertDialog) d).getListView() != null
                ? " items " + ((androidx.appcompat.app.AlertDialog) d).getListView().getAdapter().getCount() : ""));
        if (d != null) {
            java.util.List<String> t = new java.util.ArrayList<>();
            collect(d.getWindow().getDecorView(), t);
            System.out.println("DIALOGTEXT " + t);
        }
    }

    static void collect(android.view.View v, java.util.List<String> t) {
        if (v instanceof android.widget.TextView) t.add(String.valueOf(((android.widget.TextView) v).getText()));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), t);
    }

    @Test
    public void nearExpiry() throws Exception {
        try (Backend backend = Backend.start()) {
            Synced s = Synced.start(backend);
            s.open(R.id.nav_near_expiry, "North Avenue Grocery");
            System.out.println("NE1 " + Screen.texts(s.main));
            s.main.findViewById(R.id.fab_add_transaction).performClick();
            Thread.sleep(1000);
            Synced.idle();
            System.out.println("NE2 " + Screen.texts(s.main));
            dialog();
            System.out.println("NEH " + Synced.rows(s.inventory(), "SELECT * FROM transaction_near_expiry_header"));
            com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity ne = s.started(s.main, com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity.class);
            System.out.println("NE3 " + Screen.texts(ne));
            dialog();
            System.out.println("NED " + Synced.rows(s.inventory(), "SELECT * FROM transaction_near_expiry_detail"));
        }
    }

    @Test
    public void notCarried() throws Exception {
        try (Backend backend = Backend.start()) {
            Synced s = Synced.start(backend);
            s.open(R.id.nav_not_carried, "North Avenue Grocery");
            System.out.println("NC1 " + Screen.texts(s.main));
            android.widget.Switch toggle = s.main.findViewById(R.id.carriedToggle);
            System.out.println("NCT " + toggle + " " + (toggle == null ? "" : toggle.isChecked()));
            if (toggle != null) toggle.performClick();
            Synced.idle();
            dialog();
            System.out.println("NCR " + Synced.rows(s.inventory(), "SELECT * FROM transaction_not_carried"));
            s.sync();
            System.out.println("NCS " + s.posted("/inventory/not-carried/sync"));
            System.out.println("NCR2 " + Synced.rows(s.inventory(), "SELECT * FROM transaction_not_carried"));
        }
    }

    @Test
    public void shareOfShelf() throws Exception {
        try (Backend backend = Backend.start()) {
            Synced s = Synced.start(backend);
            s.open(R.id.nav_share_of_shelf, "North Avenue Grocery");
            System.out.println("SOS1 " + Screen.texts(s.main));
            android.view.View add = s.main.findViewById(R.id.mFab);
            System.out.println("SOSADD " + add);
            add.performClick();
            Thread.sleep(1000);
            Synced.idle();
            System.out.println("SOS2 " + Screen.texts(s.main));
            dialog();
            System.out.println("SOSH " + Synced.rows(s.inventory(), "SELECT * FROM transaction_share_of_shelf_header"));
            com.peldato.pplus2.inventory.activity.ShareOfShelfTransactionActivity sos = s.started(s.main, com.peldato.pplus2.inventory.activity.ShareOfShelfTransactionActivity.class);
            System.out.println("SOS3 " + Screen.texts(sos));
            System.out.println("SOSD " + Synced.rows(s.inventory(), "SELECT * FROM transaction_share_of_shelf_details"));
        }
    }
}
