package com.peldato.pplus2.login.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.peldato.pplus2.R;
import com.peldato.pplus2.login.viewmodel.ChangePasswordViewModel;

import app.preferences.PreferenceStore;
import app.util.helpers.AppUtils;

/**
 * Changes the user's password: ChangePasswordViewModel checks the fields, changes the password in
 * Cognito and sends the change date to the host. Returns RESULT_OK once the host has it, so the
 * caller (request code 1999) starts a sync.
 */
public class ChangePasswordActivity extends Hilt_ChangePasswordActivity {

    public PreferenceStore prefs;

    public ChangePasswordViewModel viewModel;

    public TextInputLayout currentPasswordLayout, newPasswordLayout, confirmPasswordLayout;

    public EditText currentPassword, newPassword, confirmPassword;

    public Button confirmButton, clearButton;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.change_password);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        currentPasswordLayout = findViewById(R.id.tilCurrentPassword);
        newPasswordLayout = findViewById(R.id.tilNewPassword);
        confirmPasswordLayout = findViewById(R.id.tilConfirmPassword);
        currentPassword = findViewById(R.id.etCurrentPassword);
        newPassword = findViewById(R.id.etNewPassword);
        confirmPassword = findViewById(R.id.etConfirmPassword);
        TextView instructions = findViewById(R.id.tvInstructions);
        instructions.setText(R.string.change_password_subtitle);
        confirmButton = findViewById(R.id.bConfirm);
        clearButton = findViewById(R.id.bClear);

        viewModel = new ViewModelProvider(this).get(ChangePasswordViewModel.class);

        viewModel.getCurrentPasswordError().observe(this, currentPasswordLayout::setError);
        viewModel.getNewPasswordError().observe(this, newPasswordLayout::setError);
        viewModel.getConfirmPasswordError().observe(this, confirmPasswordLayout::setError);
        viewModel.getGeneralError().observe(this, message -> showMessage(message, null));
        viewModel.getEventShowLoadingState().observe(this, loading -> {
            confirmButton.setEnabled(!loading);
            clearButton.setEnabled(!loading);
        });
        viewModel.getEventChangePasswordSuccess().observe(this, success -> {
            viewModel.setShowLoadingState(false);
            showMessage(getString(R.string.password_changed), (dialog, which) -> {
                setResult(Activity.RESULT_OK);
                finish();
            });
        });
        viewModel.getEventSyncToHostError().observe(this, error -> {
            viewModel.setShowLoadingState(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.password_change_not_sent);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.retry, (dialog, which) -> viewModel.resendChangePassword());
            builder.setNegativeButton(R.string.cancel, null);
            AppUtils.showDialogSafely(this, builder.create());
        });

        confirmButton.setOnClickListener(view -> {
            currentPasswordLayout.setError(null);
            newPasswordLayout.setError(null);
            confirmPasswordLayout.setError(null);
            AppUtils.hideKeyboard(view);
            viewModel.changePassword(currentPassword.getText().toString(),
                    newPassword.getText().toString(), confirmPassword.getText().toString());
        });
        clearButton.setOnClickListener(view -> {
            currentPassword.setText(null);
            newPassword.setText(null);
            confirmPassword.setText(null);
            currentPasswordLayout.setError(null);
            newPasswordLayout.setError(null);
            confirmPasswordLayout.setError(null);
        });
    }

    private void showMessage(String message, DialogInterface.OnClickListener onOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, onOk);
        AppUtils.showDialogSafely(this, builder.create());
    }
}
