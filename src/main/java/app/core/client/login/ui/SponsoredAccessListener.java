package app.core.client.login.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiResult;
import com.peldato.pplus2.R;
import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * Shows the free-data banner of the login screen while sponsored access is available.
 */
public final class SponsoredAccessListener implements Observer<SmiResult> {
    public final LoginActivity activity;

    public SponsoredAccessListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(SmiResult result) {
        // A null result changes nothing, so the banner stays as it was.
        if (result != null) {
            if (result.getSdState() == SdState.SD_AVAILABLE) {
                activity.sponsoredDataBanner.setVisibility(View.VISIBLE);
                activity.sponsoredDataBannerText.setText(R.string.you_are_now_using_free_data);
            } else {
                activity.sponsoredDataBanner.setVisibility(View.GONE);
            }
        }
    }
}
