/*
 * Timer task that, when run with a non-null context, asks the SmiController singleton to send its
 * start call. Exceptions are caught and dropped, since one escaping a TimerTask would cancel its
 * java.util.Timer.
 */
package com.lordatra.smi.sync;

import android.content.Context;

import com.lordatra.smi.SmiController;

import java.util.TimerTask;

public class ReportTimerTask extends TimerTask {
    private static int shadowCounter = 1;
    private static int counter;
    private final String logTag = ReportTimerTask.class.getSimpleName();
    private String source;
    private Context context;

    public ReportTimerTask(Context context, String pause) {
        this.source = pause;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (this.context == null) {
                return;
            }
            int i = counter + 37;
            shadowCounter = i % 128;
            int i1 = i % 2;
            SmiController.getInstance().sendStart();
        } catch (Exception e) {
            return;
        }
        int i2 = counter + 29;
        shadowCounter = i2 % 128;
        int i3 = i2 % 2;
    }
}
