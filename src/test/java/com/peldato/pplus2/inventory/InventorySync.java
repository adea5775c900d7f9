package com.peldato.pplus2.inventory;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.attendance.entry.SyncTableVersion;
import app.result.ValueResult;
import app.sync.coroutines.InventorySyncJob;
import app.sync.download.base.HasSource;
import app.sync.runner.SyncRunner;
import app.util.AppProvider;
import app.util.request.RequestParamProvider;
import app.util.AppUtils;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.sync.SyncServiceV2;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.util.concurrent.atomic.AtomicReference;

import dagger.hilt.android.EntryPointAccessors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.Robolectric;

/**
 * The inventory part of a sync for tests: the signed-in state of SignedIn, and the
 * inventory step of the sync service (InventorySyncJob, as doSync runs it) against the backend stand-in, which brings
 * the seed's inventory master data down and sends the finalized counts up.
 */
final class InventorySync {

    private InventorySync() {
    }

    /** Signed in (the seed grants inventory by cycle and its reports), the app pointed at the stand-in and synced. */
    static Context signedIn(Backend backend) throws Exception {
        Context context = SignedIn.setUp();
        backend.pointAppAt(context);
        // The back office's settings and the stores come down through the sync's own tasks; the store task also makes
        // the stores the inventory's owners.
        AppProvider app = EntryPointAccessors.fromApplication(context, AppProvider.class);
        PplusDb db = AppUtils.getPplusDb(context);
        for (String table : new String[]{"app_settings", "app_store"}) {
            ValueResult<HasSource<?>> rows = new SyncRunner(context, db, app.getPreferences(), new RequestParamProvider(db, app.getPreferences()),
                    app.getTimeProvider()).sync(new SyncTableVersion(0, table, 1), "");
            if (!rows.getSuccess() || !rows.getRequireValue().source().getSuccess()) throw new AssertionError(table + " not synced");
        }
        if (!run(context)) throw new AssertionError("inventory sync failed");
        return context;
    }

    /** Runs the inventory step of the sync to its end; true when it succeeded. */
    static boolean run(Context context) throws InterruptedException {
        SyncServiceV2 service = Robolectric.buildService(SyncServiceV2.class).create().get();
        service.setAuthToken("");
        AtomicReference<Object> result = new AtomicReference<>();
        Thread sync = new Thread(() -> {
            try {
                result.set(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> new InventorySyncJob(service).run(continuation)));
            } catch (Throwable t) {
                result.set(t);
            }
        });
        sync.start();
        for (long end = System.currentTimeMillis() + 60_000; sync.isAlive() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        return Boolean.TRUE.equals(result.get());
    }

    /** The first column of the first row of a query on the inventory database; -1 without rows. */
    static long value(Context context, String sql) {
        try (android.database.Cursor c = InventoryModuleDatabase.getInstance(context).query(sql, null)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** Signed in and synced, the main screen open, and a count of the store made from the drawer and finalized with
     *  12 of the seed's item counted, as the count screens leave it (InventoryCountTest goes through them). */
    static com.peldato.pplus2.main.MainActivity finalizedCount(Backend backend) throws Exception {
        Context context = signedIn(backend);
        com.peldato.pplus2.main.MainActivity main = SignedIn.main();
        InventoryCountTest.openInventory(main, "North Avenue Grocery").binding.fab.performClick();
        InventoryCountTest.started(main, com.peldato.pplus2.inventory.activity.InventoryAreaListActivity.class);
        androidx.sqlite.db.SupportSQLiteDatabase db = InventoryModuleDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO transaction_details (header_id, item_id, quantity, uom_id, reason_id, negative_computed, "
                + "version, module_id, status) SELECT id, 1, 12, 1, 0, 0, 0, 0, 1 FROM transaction_headers");
        db.execSQL("UPDATE transaction_headers SET status = 2");
        return main;
    }
}
