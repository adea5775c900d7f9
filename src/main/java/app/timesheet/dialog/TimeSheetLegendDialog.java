/*
 * Dialog that inflates the timesheet colour legend layout and wires its close icon to a
 * CloseLegendListener, so tapping the icon dismisses the dialog.
 */
package app.timesheet.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.peldato.pplus2.R;

public class TimeSheetLegendDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_timesheet_legend, container);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        ((ImageView) v.findViewById(R.id.ivCloseDialog)).setOnClickListener(new CloseLegendListener(this));
    }
}
