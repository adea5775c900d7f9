package app.crash;

import android.view.View;

import com.peldato.pplus2.common.activity.CrashActivity;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * Each click hands the same stored activity and report to CustomActivityOnCrash.restartApplication. The clicked view is ignored.
 */
public final class CrashReportSendListener implements View.OnClickListener {
    public final CrashActivity activity;
    public final CaocConfig report;

    public CrashReportSendListener(CrashActivity crashActivity, CaocConfig report) {
        this.activity = crashActivity;
        this.report = report;
    }

    @Override
    public final void onClick(View view) {
        CustomActivityOnCrash.restartApplication(this.activity, this.report);
    }
}
