package app.main.listeners;


import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.lifecycle.Observer;

public final class ProgressIndicatorObserver implements Observer<Object> {
    public final LinearProgressIndicator progressIndicator;

    // Shows the indicator on true, otherwise hides it, respecting its delays
    @Override
    public final void onChanged(Object obj) {
        LinearProgressIndicator progressIndicator = this.progressIndicator;
        Boolean visible = (Boolean) obj;
        // A null value counts as false.
        if (visible != null && visible) {
            // show() waits the indicator's show delay; repeated true values leave one pending show.
            progressIndicator.show();
        } else {
            // hide() cancels a pending show, or keeps a visible indicator up for its minimum shown
            // time before hiding it.
            progressIndicator.hide();
        }
    }

    public ProgressIndicatorObserver(LinearProgressIndicator progressIndicator) {
        this.progressIndicator = progressIndicator;
    }
}
