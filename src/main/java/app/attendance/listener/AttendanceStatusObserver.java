/*
 * Observes location updates and shows them on the attendance log screen. Each update hides the
 * progress bar, and a null location hides the location text. Otherwise the text shows the address,
 * or latitude and longitude when no address is present.
 */
package app.attendance.listener;

import app.attendance.model.Location;
import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;
import androidx.lifecycle.Observer;


public final class AttendanceStatusObserver implements Observer {
    public final AttendanceLogActivity activity;

    public AttendanceStatusObserver(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        AttendanceLogActivity attendanceLogActivity = this.activity;
        Location location = (Location) obj;
        // 8 is View.GONE and 0 is View.VISIBLE.
        attendanceLogActivity.locationProgressBar.setVisibility(8);
        if (location == null) {
            attendanceLogActivity.currentLocationTextView.setVisibility(8);
            return;
        }
        attendanceLogActivity.currentLocationTextView.setVisibility(0);
        String str = location.getAddress();
        if (str == null) {
            // Fallback when there is no address: latitude 1.5 and longitude 2.25 are shown as "1.5
            // 2.25", separated by one space.
            StringBuilder sb = new StringBuilder();
            sb.append(location.getLatitude());
            sb.append(" ");
            sb.append(location.getLongitude());
            str = sb.toString();
        }
        attendanceLogActivity.currentLocationTextView.setText(str);
    }
}
