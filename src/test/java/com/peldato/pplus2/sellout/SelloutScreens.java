package com.peldato.pplus2.sellout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.sellout.fragments.SelloutMainFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The sellout screens as the user reaches them: the drawer's dashboard and the screens each one opens. */
final class SelloutScreens {

    private static final Map<Activity, Intent> OPENED_WITH = new HashMap<>();

    private SelloutScreens() {
    }

    /** The main screen with Sellout picked in the drawer. */
    static SelloutMainFragment dashboard() throws InterruptedException {
        MainActivity main = SignedIn.main();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_sellout, 0);
        Screen.await(() -> main.currentFragment instanceof SelloutMainFragment);
        return (SelloutMainFragment) main.currentFragment;
    }

    /** The screen that 'from' started last (it must be of this type), created and shown as Android does. */
    static <T extends Activity> T opened(Activity from, Class<T> type) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        OPENED_WITH.put(screen, started.intent);
        Screen.await(() -> true);
        return screen;
    }

    /** The intent 'from' started last for a result, which an outside screen (camera, store picker) answers. */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /** 'opened' has finished: its result goes back to the screen that started it. */
    static void back(Activity from, Activity opened) throws InterruptedException {
        assertEquals(true, opened.isFinishing());
        shadowOf(from).receiveResult(OPENED_WITH.remove(opened), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        Screen.await(() -> true);
    }

    /** Picks the entry at this position of the list dialog in front. */
    static void pick(int position) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        Screen.await(() -> true);
    }

    /** Presses the positive button of the dialog in front. */
    static void confirm() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.await(() -> true);
    }
}
