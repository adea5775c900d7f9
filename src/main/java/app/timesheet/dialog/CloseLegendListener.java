/*
 * Click handler that dismisses the legend dialog it was built with; the legend attaches it to its
 * close icon.
 */
package app.timesheet.dialog;

import android.view.View;

public final class CloseLegendListener implements View.OnClickListener {
    public final TimeSheetLegendDialog legend;

    public CloseLegendListener(TimeSheetLegendDialog legend) {
        this.legend = legend;

    }

    @Override
    public final void onClick(View v) {

        TimeSheetLegendDialog legend = this.legend;
        legend.dismiss();
    }
}
