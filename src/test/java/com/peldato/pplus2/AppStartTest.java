package com.peldato.pplus2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.material.textfield.TextInputLayout;
import com.peldato.pplus2.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The app starts from its manifest; with no user matrix stored the launcher routes to the login screen, whose
     *  own check refuses an empty username. */
    @Test
    public void launcherShowsLoginWhichRefusesAnEmptyUsername() throws Exception {
        Activity activity = AppStart.launch();
        assertEquals(LoginActivity.class, activity.getClass());

        activity.findViewById(R.id.bLogin).performClick();
        TextInputLayout username = activity.findViewById(R.id.tilUsername);
        assertEquals(activity.getString(R.string.please_enter_your_username), String.valueOf(username.getError()));
    }
}
