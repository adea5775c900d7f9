package app.crash;

import android.view.View;

import com.peldato.pplus2.common.activity.CrashActivity;

/**
 * Each click hands the same stored activity and report to h0.a.a.c.e. The clicked view is ignored.
 */
public final class CrashReportSendListener implements View.OnClickListener {
    public final CrashActivity activity;
    public final h0.a.a.f.a report;

    public CrashReportSendListener(CrashActivity crashActivity, h0.a.a.f.a report) {
        this.activity = crashActivity;
        this.report = report;
    }

    @Override
    public final void onClick(View view) {
        h0.a.a.c.e(this.activity, this.report);
    }
}
