/*
 * Click handler that dismisses its existing time request dialog, with no check before calling
 * dismiss.
 */
package app.schedule.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final ExistingTimeRequestDialog fragment;

    public DismissClickListener(ExistingTimeRequestDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismiss();
    }
}
