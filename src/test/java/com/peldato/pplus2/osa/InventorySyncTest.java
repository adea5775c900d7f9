package com.peldato.pplus2.osa;

import static org.junit.Assert.assertEquals;

import com.peldato.pplus2.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InventorySyncTest {

    /** The first sync brings the part's master data down from the inventory API (cycles, OSA statuses, reasons, the
     *  store's item mapping) and, after the transactions, the module-owner mapping that the rules read. */
    @Test
    public void firstSyncBringsMasterDataAndModuleOwnerMapping() throws Exception {
        try (Backend backend = Backend.start()) {
            Synced s = Synced.start(backend);
            assertEquals("5001/1/1;5002/0/1;", Synced.rows(s.inventory(), "SELECT id, for_osa, for_near_expiry FROM cycles WHERE id >= 5001 ORDER BY id"));
            assertEquals("Available;Out of stock;", Synced.rows(s.inventory(), "SELECT description FROM osa_status WHERE id >= 5001 ORDER BY id"));
            assertEquals("Late delivery;", Synced.rows(s.inventory(), "SELECT description FROM reasons WHERE id >= 5001"));
            assertEquals("5001/501/1/1/1;", Synced.rows(s.inventory(), "SELECT item_id, owner_id, for_osa, for_near_expiry, for_sos FROM item_owner_mapping WHERE item_id = 5001"));
            assertEquals("osa/501;near_ex/501;", Synced.rows(s.inventory(), "SELECT m.code, o.owner_id FROM module_owner_mapping o JOIN module m ON m.id = o.module_id WHERE o.id >= 5001 ORDER BY o.id"));
        }
    }
}
