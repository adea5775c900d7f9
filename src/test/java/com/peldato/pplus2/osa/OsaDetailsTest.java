package com.peldato.pplus2.osa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.inventory.activity.OsaTransactionActivityV2;
import com.peldato.pplus2.inventory.activity.TransactionDetailsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OsaDetailsTest {

    /** A new OSA count (not saved yet) shows its details from the OSA screen's information: its cycle and creator. */
    @Test
    public void newOsaCountShowsItsDetails() throws Exception {
        try (Backend backend = Backend.start()) {
            Synced s = Synced.start(backend);
            s.open(R.id.nav_osa_v2, "North Avenue Grocery");
            OsaTransactionActivityV2 osa = s.add(R.id.mFab, OsaTransactionActivityV2.class);
            shadowOf(osa).clickMenuItem(R.id.action_information);
            TransactionDetailsActivity details = s.started(osa, TransactionDetailsActivity.class);
            assertEquals(List.of("OSA cycle", "Created by", "field.user", "Date created"), Screen.texts(details).subList(0, 4));
        }
    }
}
