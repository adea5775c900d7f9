package com.peldato.pplus2.osa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.base.DaggerAppComponent;
import app.base.HiltApplication;
import app.inventory.dao.OsaRules;
import app.inventory.model.ShelfRule;

import com.peldato.pplus2.AppStart;
import com.zalvolia.inventorymoduleapi.exception.ApprovedPreviousTxnRequiredException;
import com.zalvolia.inventorymoduleapi.exception.HasNoItemsException;
import com.zalvolia.inventorymoduleapi.exception.HasTransactionAfterException;
import com.zalvolia.inventorymoduleapi.exception.HasTransactionException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OSA rules (OsaRulesImpl, as the component gives them to the OSA list) on the store's synced master data:
 *  last, this and next OSA cycle, one item carried by store 7 for OSA. */
@RunWith(RobolectricTestRunner.class)
public class OsaRulesTest {

    private OsaRules rules;
    private SupportSQLiteDatabase inv;

    @Before
    public void synced() {
        AppStart.installProviders();
        DaggerAppComponent component = (DaggerAppComponent) ((HiltApplication) RuntimeEnvironment.getApplication()).generatedComponent();
        rules = DaggerAppComponent.osaRules(component);
        inv = component.inventoryDatabase().getOpenHelper().getWritableDatabase();
        inv.execSQL("INSERT INTO cycles (id, description, start_date, end_date, is_active, for_osa, for_inventory, "
                + "for_near_expiry, for_sos, version, module_id, status) VALUES "
                + "(1, 'Last', date('now', '-20 days'), date('now', '-11 days'), 1, 1, 0, 0, 0, 1, 0, 1), "
                + "(2, 'This', date('now', '-3 days'), date('now', '+3 days'), 1, 1, 0, 0, 0, 1, 0, 1), "
                + "(3, 'Next', date('now', '+4 days'), date('now', '+10 days'), 1, 1, 0, 0, 0, 1, 0, 1)");
        inv.execSQL("INSERT INTO inventory_items (id, code, short_name, long_name, sequence, current_price, is_active, "
                + "version, module_id, status) VALUES (5, 'SKU5', 'Milk', 'Milk 1L', 1, 50, 1, 1, 0, 1)");
        inv.execSQL("INSERT INTO item_owner_mapping (id, item_id, owner_id, is_active, for_osa, for_inventory, "
                + "for_near_expiry, for_sos, version, module_id, status) VALUES (1, 5, 7, 1, 1, 0, 0, 0, 1, 0, 1)");
        inv.execSQL("INSERT INTO settings (id, code, value, is_active, version, module_id, status) "
                + "VALUES (1, 'NOT_CARRIED_CYCLE_BASIS', '0', 1, 1, 0, 1)");
    }

    private ShelfRule cycle(long id) {
        ShelfRule cycle = new ShelfRule();
        cycle.setId(id);
        return cycle;
    }

    private Class<?> check(long cycleId) {
        app.util.result.Outcome<?> outcome = rules.validateCycle(cycle(cycleId), 7);
        return outcome.isSuccess() ? null : outcome.getError().getClass();
    }

    private void header(long id, long cycleId, int status) {
        inv.execSQL("INSERT INTO transaction_osa_header (id, user_id, cycle_id, owner_id, version, module_id, status) "
                + "VALUES (?, 1001, ?, 7, 0, 0, ?)", new Object[] {id, cycleId, status});
    }

    /** A count is refused for a cycle the store already has, or when it has one on a later cycle. */
    @Test
    public void oneCountPerCycleAndNoneBeforeALaterOne() {
        assertEquals(null, check(2));
        header(1, 3, 2);
        assertEquals(HasTransactionAfterException.class, check(2));
        header(2, 2, 2);
        assertEquals(HasTransactionException.class, check(2));
    }

    /** With approval on, a store the OSA module has mapped before needs the last cycle's count approved (status 7);
     *  a store newly mapped to the module does not. */
    @Test
    public void approvalNeedsTheLastCycleApproved() {
        inv.execSQL("INSERT INTO settings (id, code, value, is_active, version, module_id, status) "
                + "VALUES (2, 'HAS_APPROVAL', '1', 1, 1, 0, 1)");
        inv.execSQL("INSERT INTO module (id, code, name, is_active, version) VALUES (1, 'osa', 'OSA', 1, 1)");
        inv.execSQL("INSERT INTO module_owner_mapping (id, module_id, owner_id, version, is_active, is_new) VALUES (1, 1, 7, 1, 1, 0)");
        assertEquals(ApprovedPreviousTxnRequiredException.class, check(2));
        header(1, 1, 3);
        assertEquals(ApprovedPreviousTxnRequiredException.class, check(2));
        inv.execSQL("UPDATE transaction_osa_header SET status = 7 WHERE id = 1");
        assertEquals(null, check(2));

        inv.execSQL("DELETE FROM transaction_osa_header");
        inv.execSQL("UPDATE module_owner_mapping SET is_new = 1");
        assertEquals(null, check(2));
    }

    /** An item the store marked not carried before the cycle starts leaves nothing to count; so does a store
     *  without OSA items. */
    @Test
    public void notCarriedItemsAreNotCounted() {
        inv.execSQL("INSERT INTO transaction_not_carried (id, user_id, item_id, is_not_carried, owner_id, "
                + "device_created_datetime, version, module_id, status) VALUES (1, 1001, 5, 1, 7, datetime('now', '-5 days'), 0, 0, 3)");
        assertEquals(HasNoItemsException.class, check(2));
        inv.execSQL("INSERT INTO transaction_not_carried (id, user_id, item_id, is_not_carried, owner_id, "
                + "device_created_datetime, version, module_id, status) VALUES (2, 1001, 5, 0, 7, datetime('now', '-4 days'), 0, 0, 3)");
        assertEquals(null, check(2));
        assertEquals(HasNoItemsException.class, rules.validateCycle(cycle(2), 8).getError().getClass());
    }

    /** A count is saved only when every item has a status; open counts are drafts (1) and returned ones (5). */
    @Test
    public void savingNeedsAStatusForEveryItem() {
        header(1, 2, 1);
        inv.execSQL("INSERT INTO transaction_osa_detail (id, header_id, item_id, is_out_of_stock, reason_id) VALUES (1, 1, 5, -1, 0)");
        assertTrue(rules.hasPendingOutOfStock(1));
        assertTrue(rules.hasOpenHeaders(7));
        inv.execSQL("UPDATE transaction_osa_detail SET is_out_of_stock = 1");
        assertFalse(rules.hasPendingOutOfStock(1));
        inv.execSQL("UPDATE transaction_osa_header SET status = 2");
        assertFalse(rules.hasOpenHeaders(7));
    }
}
