/*
 * LiveData observer that reflects an SmiResult in MainActivity. When sponsored data is available
 * it shows a banner with its text; when the DEBUG_ENABLED preference is set, it also shows a
 * header label naming the state. A null result is ignored and leaves both views as they were.
 */
package app.main.listeners;

import android.view.View;
import android.widget.TextView;

import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiResult;
import com.peldato.pplus2.R;
import com.peldato.pplus2.main.MainActivity;

import androidx.lifecycle.Observer;

public final class SponsoredDataObserver implements Observer<Object> {
    public final MainActivity activity;

    @Override
    public final void onChanged(Object obj) {
        MainActivity activity = this.activity;
        SmiResult result = (SmiResult) obj;
        if (result != null) {
            if (result.getSdState() == SdState.SD_AVAILABLE) {
                activity.sponsoredDataBanner.setVisibility(View.VISIBLE);
                // Any click listener set on the banner earlier is removed.
                activity.sponsoredDataBanner.setOnClickListener(null);
                activity.sponsoredDataText.setText(R.string.you_are_now_using_free_data);
            } else {
                activity.sponsoredDataBanner.setVisibility(View.GONE);
            }
            // Debug builds show the sponsored data state in the navigation header
            if (activity.prefs.getBoolean("DEBUG_ENABLED", false)) {
                TextView view = (TextView) activity.navigationView.getHeaderView(0).findViewById(R.id.tvNavHeaderSponsoredData);
                view.setVisibility(View.VISIBLE);
                // When sponsored data is not available, the label shows the reason instead of the
                // state, for example "SPONSORED ACCESS: " followed by the reason's toString().
                if (result.getSdState() == SdState.SD_NOT_AVAILABLE) {
                    view.setText("SPONSORED ACCESS: " + result.getSdReason().toString());
                } else {
                    view.setText("SPONSORED ACCESS: " + result.getSdState().toString());
                }
            }
        }
    }

    public SponsoredDataObserver(MainActivity activity) {
        this.activity = activity;
    }
}
