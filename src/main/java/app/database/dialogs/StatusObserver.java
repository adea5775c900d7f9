/*
 * Shows each non-null status message from the view model as a short toast, then sets the LiveData
 * back to null so a re-attached observer does not show it again. The onChanged(null) that this
 * write triggers is ignored by the null check.
 */
package app.database.dialogs;

import androidx.lifecycle.Observer;

import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;
import app.util.helpers.AppUtils;

import java.util.Objects;

public final class StatusObserver implements Observer<String> {
    public final ManageDatabaseActivity activity;

    @Override
    public final void onChanged(String value) {
        ManageDatabaseActivity activity = this.activity;
        String message = (String) value;
        Objects.requireNonNull(activity);
        if (message != null) {
            AppUtils.showShortToast(activity.context, message);
            activity.viewModel.statusLiveData.setValue(null);
        }
    }

    public StatusObserver(ManageDatabaseActivity activity) {
        this.activity = activity;
    }
}
