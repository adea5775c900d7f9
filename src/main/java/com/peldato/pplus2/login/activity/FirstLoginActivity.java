package com.peldato.pplus2.login.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import app.preferences.PreferenceStore;
import app.port.TimeProvider;
import app.core.ui.password.login.CancelClickListener;
import app.core.ui.password.login.DoneClickListener;
import app.util.helpers.AppUtils;

public class FirstLoginActivity extends Hilt_FirstLoginActivity
    implements
      View.OnFocusChangeListener {

    public EditText newPassword, newPasswordRepeat;

    public TextInputLayout newPasswordLayout, firstNameLayout, lastNameLayout, newPasswordRepeatLayout;

    // Inject.
    @Inject
    public TimeProvider timeProvider;
    @Inject public PreferenceStore prefs;
    @Inject public PplusDb db;

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back key; returning true marks the event
        // handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Through Hilt_FirstLoginActivity this injects the fields first, so prefs is set
        // before its use below.
        super.onCreate(savedInstanceState);

        // Portrait only; USER_PORTRAIT still lets the sensor or the user's setting choose reverse
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        setContentView(R.layout.activity_first_login);

        AppUtils.configureRootView(getWindow().getDecorView().getRootView());

        // Fetch UI elements for later use.
        newPassword = findViewById(R.id.etNewPassword);

        newPasswordLayout = findViewById(R.id.tilNewPassword);
        firstNameLayout = findViewById(R.id.tilFirstName);
        lastNameLayout = findViewById(R.id.tilLastName);
        newPasswordRepeatLayout = findViewById(R.id.tilNewPasswordRepeat);
        newPasswordRepeat = findViewById(R.id.etNewPasswordRepeat);

        Button cancelFirstLogin = findViewById(R.id.bCancelFirstLogin);
        Button firstLoginDone = findViewById(R.id.bFirstLoginDone);

        /* Set toolbar. */
        Toolbar myToolbar = findViewById(R.id.viewNewUserToolbar);
        setSupportActionBar(myToolbar);
        setTitle(R.string.setup_for_initial_login);
        // getSupportActionBar can return null, so the up arrow is shown only when a bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        /* Register button listeners */
        cancelFirstLogin.setOnClickListener(new CancelClickListener(this));
        // Both listeners receive this activity; the views above are looked up first, so they are
        // assigned before any click.
        firstLoginDone.setOnClickListener(new DoneClickListener(this));

        // Remove leftovers from previous logins, if any exist
        prefs.remove("USE_FINGERPRINT");
    }

    /**
     * Handle the case of a user moving to or from fields.
     *
     * @param v        View that triggered the event.
     * @param hasFocus If true, view is receiving focus.  False indicates that the View is losing
     *                 focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The keyboard hides on both gaining and losing focus; other views, including the repeat
        // password field, are left alone.
        switch(v.getId()) {
            case R.id.etFirstName:
            case R.id.etLastName:
            case R.id.etNewPassword:
            case R.id.etPhoneNumber:
                AppUtils.hideKeyboard(v);
                break;
            default:
                break;
        }
    }

}
