package app.dayoff.fragment;

import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.dayoff.activity.ChangeDayoffActivity;
import com.peldato.pplus2.dayoff.fragment.DayoffMainFragment;

/**
 * Opens ChangeDayoffActivity from the day-off list's change button.
 */
public final class ChangeDayoffClickListener implements View.OnClickListener {
    public final DayoffMainFragment fragment;

    public ChangeDayoffClickListener(DayoffMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.requireActivity(), ChangeDayoffActivity.class));
    }
}
