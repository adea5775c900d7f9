package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the attendance screen (fragment_attendance_v2): one field for each view with an id, in the
 * order of AttendanceBinding's constructor.
 */
public abstract class AttendanceBaseBinding extends ViewDataBinding {
    public final Button bLogAttendance;
    public final Button bLogBreak;
    public final LinearLayout llAttendanceDetails;
    public final LinearLayout llTimeInDetails;
    public final RecyclerView recycler;
    public final TextView tvBreakLabel;
    public final TextView tvBreaks;
    public final TextView tvCurrentDate;
    public final TextView tvDayOff;
    public final TextView tvSchedule;
    public final TextView tvTimeInLabel;
    public final TextView tvTimeInLog;
    public final TextView tvTimeOutLabel;
    public final TextView tvTimeOutLog;

    protected AttendanceBaseBinding(Object bindingComponent, View root, int localFieldCount,
            Button bLogAttendance,
            Button bLogBreak,
            LinearLayout llAttendanceDetails,
            LinearLayout llTimeInDetails,
            RecyclerView recycler,
            TextView tvBreakLabel,
            TextView tvBreaks,
            TextView tvCurrentDate,
            TextView tvDayOff,
            TextView tvSchedule,
            TextView tvTimeInLabel,
            TextView tvTimeInLog,
            TextView tvTimeOutLabel,
            TextView tvTimeOutLog) {
        super(bindingComponent, root, localFieldCount);
        this.bLogAttendance = bLogAttendance;
        this.bLogBreak = bLogBreak;
        this.llAttendanceDetails = llAttendanceDetails;
        this.llTimeInDetails = llTimeInDetails;
        this.recycler = recycler;
        this.tvBreakLabel = tvBreakLabel;
        this.tvBreaks = tvBreaks;
        this.tvCurrentDate = tvCurrentDate;
        this.tvDayOff = tvDayOff;
        this.tvSchedule = tvSchedule;
        this.tvTimeInLabel = tvTimeInLabel;
        this.tvTimeInLog = tvTimeInLog;
        this.tvTimeOutLabel = tvTimeOutLabel;
        this.tvTimeOutLog = tvTimeOutLog;
    }
}
