package com.lordatra.smi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.lordatra.smi.events.Reporter;
import com.lordatra.smi.status.StatusText;

/**
 * Tracks the foreground activity. When an activity is paused, it schedules delayed checks, and a
 * later resume cancels them.
 */
public final class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static char alphabetSize = '\u0006';
    // Rolling counters updated on every callback
    private static int lastSeed = 1;
    private static int seed;
    private static char[] alphabet = {};
    private Activity activity;
    private DelayedCheckTask checkTask;
    private ResumeCheckTask resumeTask;
    private Handler backgroundHandler = new Handler();
    private Handler resumeHandler = new Handler();

    // Decodes an obfuscated string by substituting character pairs through the alphabet table
    private static String decodeString(String str, byte offset, int length) {
        int step = lastSeed + 29;
        seed = step % 128;
        char[] input;
        char[] table;
        char size;
        char[] output;
        if (step % 2 != 0) {
            input = str.toCharArray();
            table = alphabet;
            size = alphabetSize;
            output = new char[length];
            if (length / 4 != 0) {
                length--;
                output[length] = (char) (input[length] - offset);
            }
        } else {
            input = str.toCharArray();
            table = alphabet;
            size = alphabetSize;
            output = new char[length];
            if (length % 2 != 0) {
                length--;
                output[length] = (char) (input[length] - offset);
            }
        }
        if (length > 1) {
            int counter = lastSeed + 77;
            int current = seed = counter % 128;
            counter = current + 71;
            lastSeed = counter % 128;
            for (int pos = 0; pos < length; pos += 2) {
                char first = input[pos];
                int nextPos = pos + 1;
                char second = input[nextPos];
                if (first == second) {
                    output[pos] = (char) (first - offset);
                    output[nextPos] = (char) (second - offset);
                    seed = (lastSeed + 93) % 128;
                } else {
                    int row1 = first / size;
                    int col1 = first % size;
                    int row2 = second / size;
                    int col2 = second % size;
                    if (col1 == col2) {
                        int shiftedRow1 = (row1 + size - 1) % size;
                        int shiftedRow2 = (row2 + size - 1) % size;
                        output[pos] = table[shiftedRow1 * size + col1];
                        output[nextPos] = table[shiftedRow2 * size + col2];
                    } else if (row1 != row2) {
                        output[pos] = table[row1 * size + col2];
                        output[nextPos] = table[row2 * size + col1];
                    } else {
                        seed = (lastSeed + 103) % 128;
                        int shiftedCol1 = (col1 + size - 1) % size;
                        int shiftedCol2 = (col2 + size - 1) % size;
                        output[pos] = table[row1 * size + shiftedCol1];
                        output[nextPos] = table[row2 * size + shiftedCol2];
                    }
                }
            }
        }
        return new String(output);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        int step = seed + 79;
        lastSeed = step % 128;
        this.activity = null;
        try {
            if (resumeTask != null) {
                resumeHandler.removeCallbacks(resumeTask);
                step = lastSeed + 43;
                seed = step % 128;
            }
            resumeTask = new ResumeCheckTask(activity);
            resumeHandler.postDelayed(resumeTask, 200L);
            if (checkTask != null) {
                backgroundHandler.removeCallbacks(checkTask);
            }
            checkTask = new DelayedCheckTask(activity);
            backgroundHandler.postDelayed(checkTask, 2000L);
        } catch (Exception ex) {
            try {
                Reporter.sendReport(Reporter.getParamName(Reporter.ReporterKeys.errorKey),
                        Reporter.getKeyName(Reporter.ReporterLevel.error),
                        decodeString("", (byte) 33, 17).intern() + ex, -1);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.activity = activity;
        try {
            SmiClient.getInstance().analyticsEnabled = true;
            SmiClient.getInstance().updateUsageNotification(activity);
            if (checkTask != null) {
                backgroundHandler.removeCallbacks(checkTask);
            }
            if (resumeTask != null) {
                resumeHandler.removeCallbacks(resumeTask);
                int step = seed + 59;
                lastSeed = step % 128;
            }
            if (!SmiClient.getInstance().getEnabled()) {
                int step = seed + 81;
                lastSeed = step % 128;
                SmiClient.getInstance().setEnabled(true);
                step = lastSeed + 87;
                seed = step % 128;
            }
            StatusText.setContext(activity);
        } catch (Exception ex) {
            try {
                Reporter.sendReport(Reporter.getParamName(Reporter.ReporterKeys.errorKey),
                        Reporter.getKeyName(Reporter.ReporterLevel.error),
                        decodeString("", (byte) 102, 18).intern() + ex, -1);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        int step = seed + 13;
        lastSeed = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        int step = seed + 11;
        lastSeed = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        int step = lastSeed + 55;
        seed = step % 128;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        int step = seed + 125;
        lastSeed = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        int step = lastSeed + 23;
        seed = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    public final class ResumeCheckTask implements Runnable {
        private Activity activity;

        public ResumeCheckTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            SmiClient.getInstance().analyticsEnabled = false;
            SmiClient.getInstance().updateUsageNotification(activity);
        }
    }

    public final class DelayedCheckTask implements Runnable {
        private Activity activity;

        public DelayedCheckTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            SmiClient.getInstance().setEnabled(false);
        }
    }
}
