/*
 * Debounces tasks: each schedule call cancels the pending countdown, so only the last task
 * scheduled runs, delayMillis after its own call. Example: with a delay of 500, scheduling A at 0
 * ms and B at 200 ms runs only B, at about 700 ms.
 */
package app.util;

import android.os.CountDownTimer;
import android.os.Handler;

public class DelayedRunner {
    public final int delayMillis;
    public Runnable pending = null;
    public Handler handler;
    public CountDownTimer timer;

    public DelayedRunner(int delayMillis) {
        this.delayMillis = delayMillis;
        // Bound to the constructing thread's Looper, so posted tasks run on that thread, and that
        // thread must have a Looper.
        handler = new Handler();
    }

    public void schedule(Runnable task) {
        if (timer != null) timer.cancel();
        pending = task;
        timer = new CountDownTimer(delayMillis, delayMillis) {
            @Override
            public void onTick(long l) { }

            @Override
            public void onFinish() {
                handler.post(pending);
            }
        };
        timer.start();
    }
}
