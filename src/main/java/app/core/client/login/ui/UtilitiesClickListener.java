package app.core.client.login.ui;

import android.view.View;
import android.content.Intent;

import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;
import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * Utilities icon: opens the utilities screen (password, database, error report).
 */
public final class UtilitiesClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public UtilitiesClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, ManageDatabaseActivity.class));
    }
}
