package com.peldato.pplus2.main.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.main.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @After
    public void forgetTheUser() {
        SignedIn.forget();
    }

    private static HelpActivity openHelp() throws InterruptedException {
        MainActivity main = SignedIn.main();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_help, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HelpActivity.class, next).setup().get();
    }

    /** Help from the drawer: the online tutorial opens its link; the configured tutorial (STANDARD_TUTORIAL), once on
     *  the device, opens in a viewer through the app's file provider and becomes the current one (no update banner). */
    @Test
    public void onlineLinkAndTheTutorialOnTheDevice() throws Exception {
        Context context = SignedIn.setUp("device_sellout", "device_osa", "device_near_expiry", "device_carried_items", "device_sos",
                "device_inventory_areas", "device_inventory_reports"); // a user without the inventory modules (no PSM tutorial)
        File tutorial = new File(context.getFilesDir() + "/help", "field-user-guide.pdf");
        tutorial.getParentFile().mkdirs();
        Files.write(tutorial.toPath(), "%PDF-1.4 guide".getBytes(StandardCharsets.US_ASCII));

        HelpActivity help = openHelp();
        assertEquals(View.VISIBLE, help.llUpdate.getVisibility());
        help.findViewById(R.id.bVideoTutorial).performClick();
        Intent link = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://help.example/tutorial/index.html", link.getDataString());

        help.findViewById(R.id.bStandardTutorial).performClick();
        Intent viewer = shadowOf(help).getNextStartedActivity();
        viewer = viewer.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("content://com.peldato.pplus2.provider/files/help/field-user-guide.pdf", viewer.getDataString());
        assertEquals("field-user-guide.pdf", AppUtils.getPreferences(context).getString("TUTORIAL_CURRENT_FILENAME"));
    }

    /** A tutorial not yet on the device is downloaded from the object storage (with the signed-in user's
     *  credentials) and then opened. */
    @Test
    public void tutorialIsDownloadedThenOpened() throws Exception {
        Context context = SignedIn.setUp("device_sellout", "device_osa", "device_near_expiry", "device_carried_items", "device_sos",
                "device_inventory_areas", "device_inventory_reports"); // a user without the inventory modules (no PSM tutorial)
        try (Backend backend = Backend.start().pointAppAt(context)) {
            HelpActivity help = openHelp();
            help.findViewById(R.id.bStandardTutorial).performClick();
            Screen.await(() -> shadowOf(help).peekNextStartedActivity() != null);
            Intent viewer = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("content://com.peldato.pplus2.provider/files/help/field-user-guide.pdf", viewer.getDataString());
            File tutorial = new File(context.getFilesDir() + "/help", "field-user-guide.pdf");
            assertTrue(new String(Files.readAllBytes(tutorial.toPath()), StandardCharsets.UTF_8).startsWith("Field user guide"));
            assertTrue(backend.get("_stub/requests").contains("/edtr-resources/field-user-guide.pdf"));
        }
    }
}
