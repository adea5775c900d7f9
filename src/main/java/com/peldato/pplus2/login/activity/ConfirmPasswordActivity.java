package com.peldato.pplus2.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.peldato.pplus2.R;

import app.preferences.PreferenceStore;

/**
 * Asks the signed-in user for their password again. Returns RESULT_OK when it matches the password
 * saved at sign-in ("PASSWORD"); otherwise the field shows the error and the screen stays.
 */
public class ConfirmPasswordActivity extends Hilt_ConfirmPasswordActivity {

    public PreferenceStore prefs;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_password);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.enter_password);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextInputLayout passwordLayout = findViewById(R.id.tilPassword);
        EditText password = findViewById(R.id.etPassword);
        Button confirmButton = findViewById(R.id.bConfirm);
        confirmButton.setOnClickListener(view -> {
            String saved = prefs.get("PASSWORD");
            if (saved != null && saved.equals(password.getText().toString())) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                passwordLayout.setError(getString(R.string.incorrect_password));
            }
        });
    }
}
