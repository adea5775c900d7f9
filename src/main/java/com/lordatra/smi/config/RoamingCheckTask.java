package com.lordatra.smi.config;

import android.telephony.TelephonyManager;

import com.lordatra.smi.sync.SyncTask;

import java.util.TimerTask;

public final class RoamingCheckTask extends TimerTask {
    private static int flowCounter;
    private static int flowValue = 1;
    private static char[] charTable = {};
    private RoamingMonitor monitor;

    public RoamingCheckTask(RoamingMonitor monitor) {
        this.monitor = monitor;
    }

    // Decodes an obfuscated string constant from the shared character table.
    private static String decode(boolean reverse, int[] params, String mask) {
        try {
            int i = flowCounter + 7;
            flowValue = i % 128;
            int i1 = i % 2;
            byte[] bits = mask.getBytes("");
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = new char[length];
            System.arraycopy(charTable, offset, source, 0, length);

            if (bits != null) {
                int i8 = flowValue + 41;
                flowCounter = i8 % 128;
                int i9 = i8 % 2;
                char[] result = new char[length];
                char previous = '\0';
                for (int k = 0; k < length; k++) {
                    if (bits[k] == 1) {
                        result[k] = (char) (((source[k] << 1) + 1) - previous);
                    } else {
                        result[k] = (char) ((source[k] << 1) - previous);
                        int i11 = flowValue + 83;
                        flowCounter = i11 % 128;
                        int i12 = i11 % 2;
                    }
                    previous = result[k];
                }
                int i10 = flowCounter + 99;
                flowValue = i10 % 128;
                int i11 = i10 % 2;
                source = result;
            }

            if (rotation > 0) {
                int i8 = flowValue + 15;
                flowCounter = i8 % 128;
                int i9 = i8 % 2;
                char[] copy = new char[length];
                System.arraycopy(source, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, source, split, rotation);
                System.arraycopy(copy, rotation, source, 0, split);
            }

            if (reverse) {
                char[] reversed = new char[length];
                int i8 = flowValue + 57;
                flowCounter = i8 % 128;
                int i9 = i8 % 2;
                for (int k = 0; k < length; k++) {
                    reversed[k] = source[(length - k) - 1];
                }
                source = reversed;
            }

            if (shift > 0) {
                for (int k = 0; k < length; k++) {
                    source[k] -= params[2];
                }
            }

            return new String(source);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void run() {
        int i = flowCounter + 25;
        flowValue = i % 128;
        int i2 = i % 2;
        RoamingMonitor.getTag();
        decode(false, new int[]{}, "").intern();
        TelephonyManager telephonyManager = (TelephonyManager) RoamingMonitor.getContext(this.monitor)
                .getSystemService(decode(true, new int[]{}, "").intern());

        boolean toUseHistory = !telephonyManager.isNetworkRoaming();

        boolean changed = RoamingMonitor.differs(!toUseHistory, NetworkInitThread.isEnabled());

        if (changed) {
            NetworkInitThread.setEnabled(!toUseHistory);
            if (!NetworkInitThread.isActive()) {
                try {
                    if (toUseHistory) {
                        SyncTask.onRoamingEnded();
                    } else {
                        int i3 = flowValue + 69;
                        flowCounter = i3 % 128;
                        if (i3 % 2 != 0) {
                            SyncTask.reportPending();
                            throw null;
                        }
                        SyncTask.reportPending();
                    }
                } catch (Exception e) {
                    RoamingMonitor.getTag();
                    decode(false, new int[]{}, "").intern();
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
