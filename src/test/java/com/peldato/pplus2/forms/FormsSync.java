package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.room.RoomDatabase;

import app.action.ActionType;
import app.sync.controller.SyncManager;
import app.util.AppUtils;
import app.util4.DialogCallback;

import com.peldato.data.cache.room.model.UserMatrix;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.forms.activity.FormsActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The forms part of a first sync for tests: device_forms granted, and the forms step of the sync (SyncManager against
 *  the stand-in's legacy forms server, as SyncFormsCoroutine runs it) run to its end. */
final class FormsSync {

    private FormsSync() {
    }

    /** The signed-in state of SignedIn with the forms step of the sync run against a stand-in. */
    static Context signedIn() throws Exception {
        return signedIn(1);
    }

    /** The same with the forms step run this many times (each sync after the first empties the forms' fields and
     *  brings them down again). */
    static Context signedIn(int syncs) throws Exception {
        Context context = SignedIn.setUp();
        try (Backend b = Backend.start()) {
            b.pointAppAt(context);
            for (int i = 0; i < syncs; i++) run(context, b);
        }
        return context;
    }

    static void run(Context context, Backend b) throws Exception {
        AppUtils.getPplusDb(context).getUserMatrixDao().insert(List.of(new UserMatrix(0, "device_forms", "Forms", 1, 1, 1)));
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
        await(() -> result.get() != null);
        assertEquals(ActionType.SUCCESS, result.get());
    }

    /** Opens the seed's "Store audit" to fill as New does and types the text (the store manager) and number answers. */
    static FormsActivity fillStoreAudit(Context context, String manager) throws InterruptedException {
        Intent intent = new Intent(context, FormsActivity.class).putExtra("mode", "select").putExtra("formAPIId", 1L);
        FormsActivity form = Robolectric.buildActivity(FormsActivity.class, intent).setup().get();
        await(() -> form.findViewById(R.id.itemText) != null);
        ((EditText) form.findViewById(R.id.itemText)).setText(manager);
        ((EditText) form.findViewById(R.id.itemNumber)).setText("12");
        return form;
    }

    /** Fills the seed's "Store audit" and sends it (Send, then Yes); returns once its answers are saved. */
    static FormsActivity sendStoreAudit(Context context) throws InterruptedException {
        FormsActivity form = fillStoreAudit(context, "Jane Roe");
        form.sendButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RoomDatabase db = AppUtils.getPplusDb(context);
        await(() -> FormSendTest.text(db, "SELECT answer FROM txn_form_transaction_details WHERE form_field_id = 12") != null);
        return form;
    }

    /** Runs the main looper until the condition holds (work handed to other threads comes back to it). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
