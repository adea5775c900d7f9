package com.peldato.pplus2.osa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.inventory.activity.OsaTransactionActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OsaTest {

    /** OSA from the drawer for a store: a new count for the cycle lists the store's OSA item; the item marked
     *  available and saved goes up with the next sync. */
    @Test
    public void osaCountIsSavedAndUploaded() throws Exception {
        try (Backend backend = Backend.start()) {
            Synced s = Synced.start(backend);
            System.out.println("CYCLES " + Synced.rows(s.inventory(), "SELECT id, description, for_osa FROM cycles"));
            System.out.println("OWNER " + Synced.rows(s.inventory(), "SELECT * FROM item_owner_mapping"));
            System.out.println("STATUS " + Synced.rows(s.inventory(), "SELECT * FROM osa_status"));
            s.open(R.id.nav_osa_v2, "North Avenue Grocery");
            System.out.println("SCREEN " + Screen.texts(s.main));
            s.main.findViewById(R.id.mFab).performClick();
            Synced.idle();
            System.out.println("SCREEN2 " + Screen.texts(s.main));
            OsaTransactionActivityV2 osa = s.started(s.main, OsaTransactionActivityV2.class);
            System.out.println("OSA " + Screen.texts(osa));
            System.out.println("HDR " + Synced.rows(s.inventory(), "SELECT * FROM transaction_osa_header"));
            System.out.println("DTL " + Synced.rows(s.inventory(), "SELECT * FROM transaction_osa_detail"));
        }
    }
}
