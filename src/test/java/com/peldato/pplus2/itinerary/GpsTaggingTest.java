package com.peldato.pplus2.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.SignedIn;
import com.peldato.pplus2.store_gps_tagging.activity.SelectStoreTaggingActivity;
import com.peldato.pplus2.store_gps_tagging.fragment.WelraVikTaggingFragment;
import com.peldato.pplus2.sync.SyncTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;

import java.util.List;
import java.util.Locale;

/** Store GPS tagging (drawer item nav_store_tagging): a store, an area, the device's fix and its address, remarks. */
@RunWith(RobolectricTestRunner.class)
public class GpsTaggingTest {

    /** The device's fix at the point, and the platform geocoder's address for it. */
    static void deviceAt(WelraVikTaggingFragment tagging, double latitude, double longitude, String street) throws Exception {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, street);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        // The platform geocoder of the screen's location source (Robolectric keeps the answers per geocoder)
        Object source = field(tagging.getLocationUpdatesUseCase, "repository");
        ShadowGeocoder geocoder = org.robolectric.shadow.api.Shadow.extract(field(source, "geocoder"));
        geocoder.setFromLocation(List.of(address));
        SignedIn.atStore(tagging.requireContext().getApplicationContext(), latitude, longitude);
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static String latestDialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** With photos not required (setting GPS_TAGGING_IMAGE_REQUIRED 0): the store picked in the store list (the
     *  untagged filter lists none of the two located stores), an
     *  area, the fix and its address, remarks; saved with the store's new coordinates, sent with the sync; the
     *  place opens in a maps app. An earlier tagging of the user comes down with the sync. */
    @Test
    public void tagStore() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            Field.enterOnBackend(backend, "app_settings", "[{\"code\": \"GPS_TAGGING_IMAGE_REQUIRED\", \"description\": \"\","
                    + " \"default_value\": \"0\", \"type\": \"INT\", \"status\": 1, \"created_date\": \"2026-01-01 00:00:00\","
                    + " \"modified_date\": \"2026-01-01 00:00:00\"}]");
            // North Avenue Grocery, tagged from the user's earlier phone
            Field.enterOnBackend(backend, "txn_gps_tagging", "[{\"local_id\": 0, \"user_id\": 1001, \"store_id\": 501,"
                    + " \"latitude\": 14.6537, \"longitude\": 121.032, \"location\": \"North Avenue\", \"store_area_id\": 1,"
                    + " \"remarks\": \"Front door\", \"status\": 1, \"created_date\": \"2026-12-01 08:00:00\","
                    + " \"modified_date\": \"2026-12-01 08:00:00\", \"is_mocked\": 0, \"is_server_time\": 1}]");
            PplusDb db = Field.signIn(app, backend, "app_store_area", "txn_gps_tagging");
            try (Cursor c = db.query("SELECT local_id, new_entry FROM txn_gps_tagging WHERE store_id = 501", null)) {
                assertTrue(c.moveToFirst());
                assertTrue(c.getLong(0) > 0); // the server's id
                assertEquals(0, c.getInt(1));
            }
            SyncTest.signIn(app);
            SignedIn.atStore(app, 14.6601, 121.0405);
            WelraVikTaggingFragment tagging = (WelraVikTaggingFragment) Field.open(R.id.nav_store_tagging);
            Activity main = tagging.requireActivity();
            deviceAt(tagging, 14.6601, 121.0405, "12 North Avenue, Quezon City");
            SignedIn.idle();
            assertEquals("12 North Avenue, Quezon City",
                    ((TextView) tagging.getView().findViewById(R.id.tvCurrentLocation)).getText().toString());

            tagging.getView().findViewById(R.id.tvStoreName).performClick();
            Intent pick = shadowOf(main).getNextStartedActivity();
            SelectStoreTaggingActivity stores = Robolectric.buildActivity(SelectStoreTaggingActivity.class, pick).setup().get();
            SignedIn.idle();
            RecyclerView list = stores.findViewById(R.id.recyclerSelectItem);
            // Both stores have a location: the untagged ones are none
            android.view.Menu filter = shadowOf(stores).getOptionsMenu();
            stores.onOptionsItemSelected(filter.findItem(R.id.action_untagged));
            SignedIn.idle();
            assertEquals(android.view.View.GONE, list.getVisibility());
            stores.onOptionsItemSelected(filter.findItem(R.id.action_show_all));
            SignedIn.idle();
            assertEquals(android.view.View.VISIBLE, list.getVisibility());
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            list.getChildAt(1).performClick(); // Riverside Mart: it has a location already, so the user confirms
            SignedIn.confirm();
            assertTrue(stores.isFinishing());
            shadowOf(main).receiveResult(pick, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
            SignedIn.idle();
            assertEquals("Riverside Mart", ((TextView) tagging.getView().findViewById(R.id.tvStoreName)).getText().toString());

            Spinner areas = tagging.getView().findViewById(R.id.spLocationSelection);
            assertEquals(3, areas.getCount()); // the prompt and the two active areas
            areas.setSelection(2);
            ((EditText) tagging.getView().findViewById(R.id.etComments)).setText("Tagged at the back door");
            deviceAt(tagging, 14.6601, 121.0405, "12 North Avenue, Quezon City");
            SignedIn.idle();
            tagging.getView().findViewById(R.id.btnSave).performClick();
            SignedIn.idle();
            assertEquals(app.getString(R.string.tagged_gps_to_store, "Riverside Mart"), latestDialogMessage());
            try (Cursor c = db.query("SELECT store_id, latitude, longitude, location, store_area_id, remarks, new_entry"
                    + " FROM txn_gps_tagging WHERE store_id = 502", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(502, c.getLong(0));
                assertEquals(14.6601, c.getDouble(1), 1e-6);
                assertEquals("12 North Avenue, Quezon City", c.getString(3));
                assertEquals(2, c.getLong(4));
                assertEquals("Tagged at the back door", c.getString(5));
                assertEquals(1, c.getInt(6));
            }
            try (Cursor c = db.query("SELECT latitude FROM app_store WHERE id = 502", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(14.6601, c.getDouble(0), 1e-6);
            }

            shadowOf(main).clickMenuItem(R.id.action_open_location);
            Intent maps = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, maps.getAction());
            assertTrue(maps.getDataString(), maps.getDataString().startsWith("http://maps.google.com/maps?q=loc:14.6601,121.0405"));

            shadowOf(main).clickMenuItem(R.id.action_sync);
            SyncTest.runStartedSync(app);
            String requests = backend.get("_stub/requests");
            assertTrue(requests.contains("/sync/insert/txn_gps_tagging") && requests.contains("Tagged at the back door"));
            try (Cursor c = db.query("SELECT new_entry FROM txn_gps_tagging WHERE store_id = 502", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(0, c.getInt(0));
            }
        }
    }

    /** Before saving: a fix is needed; then the store, the photo, the area and the remarks, each named. */
    @Test
    public void checksBeforeSaving() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            Field.signIn(app, backend, "app_store_area");
            // The device's location is on and allowed, but no fix has come yet
            org.robolectric.shadows.ShadowBuild.setManufacturer("HUAWEI");
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                    .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
            WelraVikTaggingFragment tagging = (WelraVikTaggingFragment) Field.open(R.id.nav_store_tagging);
            tagging.getView().findViewById(R.id.btnSave).performClick();
            SignedIn.idle();
            assertEquals(app.getString(R.string.no_location_acquired), latestDialogMessage());
            SignedIn.confirm(); // OK listens for the location again
            deviceAt(tagging, 14.6601, 121.0405, "12 North Avenue, Quezon City");
            SignedIn.idle();
            tagging.getView().findViewById(R.id.btnSave).performClick();
            SignedIn.idle();
            assertEquals(app.getString(R.string.follow_data_required, app.getString(R.string.store) + "\n"
                    + app.getString(R.string.photos) + "\n" + app.getString(R.string.area) + "\n"
                    + app.getString(R.string.remarks_required)), latestDialogMessage());
        }
    }
}
