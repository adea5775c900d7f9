package com.lordatra.smi.banalytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.RemoteConfig;
import com.lordatra.smi.log.PreferenceStore;
import com.lordatra.smi.network.ApiConfig;
import com.lordatra.smi.network.HttpRequestSender;
import com.lordatra.smi.sync.SyncTask;
import com.lordatra.smi.SmiClient;

public final class SyncAlarmScheduler {

    private AlarmManager alarmManager;
    private boolean enabled;
    private long nextAlarmTime;
    private long lastSyncTime;
    // Branch-selection counters; their parity picks which branch runs
    private static int stateCursor;
    private static int stepCounter = 1;
    private static long keyMultiplier = -703004461922987897L;
    private static char[] keyChars = {};

    public SyncAlarmScheduler() {
        long initialDelay = SystemClock.elapsedRealtime() + SyncTask.getAttemptCount() * 60 * 1000;
        enabled = PreferenceStore.contains(decode(20, '\u0000', 50).intern());
        nextAlarmTime = PreferenceStore.getLong(decode(18, '\uefd9', 70).intern(), initialDelay);
        lastSyncTime = PreferenceStore.getLong(decode(22, '\u0000', 88).intern(), System.currentTimeMillis());
        scheduleAlarm();
    }

    private void storeNextAlarm() {
        int _s = stepCounter + 29;
        stateCursor = _s % 128;
        int _d = _s % 2;
        nextAlarmTime = SystemClock.elapsedRealtime() + SyncTask.getAttemptCount() * 60 * 1000;
        PreferenceStore.putLong(decode(18, '\uefd9', 70).intern(), nextAlarmTime);
        int _s2 = stateCursor + 63;
        stepCounter = _s2 % 128;
        int _d2 = _s2 % 2;
    }

    private void scheduleAlarm() {
        int _s = stateCursor + 11;
        stepCounter = _s % 128;
        boolean _c = _s % 2 != 0 ? false : true;
        if (_c) {
            long lastScheduled = (SyncTask.getAttemptCount() - 73) % 7288;
            long nextInterval = SystemClock.elapsedRealtime() | lastScheduled;
            boolean _c4 = nextAlarmTime > nextInterval;
            if (_c4) {
                boolean _c2 = nextAlarmTime - nextInterval > lastScheduled ? true : false;
                if (_c2) {
                    nextAlarmTime = nextInterval;
                }
            }
        } else {
            long lastScheduled = SyncTask.getAttemptCount() * 60 * 1000;
            long nextInterval = SystemClock.elapsedRealtime() + lastScheduled;
            boolean _c3 = nextAlarmTime > nextInterval;
            if (_c3) {
                boolean _c2 = nextAlarmTime - nextInterval > lastScheduled ? true : false;
                if (_c2) {
                    nextAlarmTime = nextInterval;
                }
            }
        }
        Context context = SmiClient.getInstance().getContext();
        if (alarmManager == null) {
            int _s2 = stateCursor + 105;
            stepCounter = _s2 % 128;
            boolean _c5 = _s2 % 2 == 0;
            alarmManager = (AlarmManager) context.getSystemService((_c5 ? decode(3, '\u0605', 0) : decode(5, '\u0605', 0)).intern());
        }

        Intent intent = new Intent(decode(16, '\udd8b', 34).intern());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        alarmManager.set(3, nextAlarmTime, pendingIntent);
    }

    public final synchronized void runSync() {

        boolean _c = nextAlarmTime > 0;
        boolean _a = _c ? true : false;
        boolean _a2 = nextAlarmTime > 0;
        boolean _a3 = _a2 ? SystemClock.elapsedRealtime() > nextAlarmTime : true;
        boolean _i = _a && _a3 ? true : false;
        if (!_i) {
            return;
        }
        String data = null;
        try {
            String remoteSyncId = SyncTask.getRemoteId();
            if (remoteSyncId.isEmpty()) {
                Analytics2.getInstance().resetAll();
                nextAlarmTime = SystemClock.elapsedRealtime() + SyncTask.getAttemptCount() * 60 * 1000;
                PreferenceStore.putLong(decode(18, '\uefd9', 70).intern(), nextAlarmTime);
                throw new Exception(decode(36, '\uf61c', 203).intern());
            }

            boolean quaternaryEnabled = false;
            RemoteConfig remoteConfig = NetworkInitThread.config;
            if (remoteConfig != null) {
                int _s = stepCounter + 45;
                stateCursor = _s % 128;
                boolean _c2 = _s % 2 == 0;
                quaternaryEnabled = _c2 ? remoteConfig.getQuaternaryEnabled() : remoteConfig.getQuaternaryEnabled();
            }
            data = Analytics2.getInstance().buildPayload();
            boolean _c2 = data != null;
            boolean _a4 = !_c2 ? false : !data.isEmpty();
            if (!_a4) {
                throw new Exception(decode(42, '\u0000', 258).intern());
            }
            HttpRequestSender.sendPostRequest(SmiClient.getInstance().getContext(), remoteSyncId, data, quaternaryEnabled, ApiConfig.DEFAULT);
            int statusCode = HttpRequestSender.getLastStatusCode();
            boolean _c3 = statusCode == 200;
            if (_c3) {
                Analytics2.getInstance().resetAll();
                storeNextAlarm();
            } else {
                persistSession(data);
            }
            lastSyncTime = System.currentTimeMillis() - SyncTask.getLastSyncTime2();
            PreferenceStore.putLong(decode(22, '\u0000', 88).intern(), lastSyncTime);
        } catch (Exception e) {
            persistSession(data);
            return;
        } finally {
            scheduleAlarm();
        }
        int _s4 = stateCursor + 95;
        stepCounter = _s4 % 128;
        if (_s4 % 2 == 0) {
            int _z = 8 / 0;
        }
    }

    public final synchronized void flushPending() throws Exception {
        int _s = stateCursor + 53;
        stepCounter = _s % 128;
        int _d = _s % 2;
        String pending = PreferenceStore.getString(decode(20, '\u0000', 50).intern(), null);
        boolean _c2 = pending != null;
        boolean _ci2 = _c2 ? !pending.isEmpty() : false;
        if (_ci2) {
            int _s2 = stepCounter + 17;
            stateCursor = _s2 % 128;
            int _d2 = _s2 % 2;
            String remoteSyncId = SyncTask.getRemoteId();
            if (remoteSyncId.isEmpty()) {
                Analytics2.getInstance().resetAll();
                throw new Exception(decode(36, '\uf61c', 203).intern());
            }

            boolean quaternaryEnabled = false;
            RemoteConfig remoteConfig = NetworkInitThread.config;
            if (remoteConfig != null) {
                int _s3 = stepCounter + 27;
                stateCursor = _s3 % 128;
                boolean _c = _s3 % 2 != 0;
                if (_c) {
                    remoteConfig.getQuaternaryEnabled();
                    throw null;
                }
                quaternaryEnabled = remoteConfig.getQuaternaryEnabled();
            }
            HttpRequestSender.sendPostRequest(SmiClient.getInstance().getContext(), remoteSyncId, pending, quaternaryEnabled, ApiConfig.DEFAULT);
            int statusCode = HttpRequestSender.getLastStatusCode();
            boolean _c3 = statusCode == 200;
            if (_c3) {
                PreferenceStore.remove(decode(20, '\u0000', 50).intern());
                enabled = false;
            }
        }
    }

    public final synchronized boolean isEnabled() {
        int _s = stateCursor + 49;
        stepCounter = _s % 128;
        int _d = _s % 2;
        boolean _r = enabled;
        int _s2 = stepCounter + 125;
        stateCursor = _s2 % 128;
        int _d2 = _s2 % 2;
        return _r;
    }

    public final long getLastSyncTime() {
        int _s = stepCounter + 39;
        stateCursor = _s % 128;
        int _d = _s % 2;
        long _r = lastSyncTime;
        int _s2 = stateCursor + 33;
        stepCounter = _s2 % 128;
        int _d2 = _s2 % 2;
        return _r;
    }

    public final void reschedule() {
        int _s = stepCounter + 79;
        stateCursor = _s % 128;
        int _d = _s % 2;
        int keyLength;
        int keyOffset = 60;
        boolean _c2 = _d != 0;
        if (_c2) {
            nextAlarmTime = SystemClock.elapsedRealtime() / (SyncTask.getAttemptCount() % 89 << 24954);
            keyLength = 7;
        } else {
            nextAlarmTime = SystemClock.elapsedRealtime() + SyncTask.getAttemptCount() * 60 * 1000;
            keyLength = 18;
            keyOffset = 70;
        }
        PreferenceStore.putLong(decode(keyLength, '\uefd9', keyOffset).intern(), nextAlarmTime);
        scheduleAlarm();
        int _s2 = stateCursor + 105;
        stepCounter = _s2 % 128;
        boolean _c2b = _s2 % 2 != 0;
        if (!_c2b) {
            throw null;
        }
    }

    private void persistSession(String data) {
        boolean _use64 = data != null;
        if (_use64) {
            int _s = stepCounter + 25;
            stateCursor = _s % 128;
            boolean _c = _s % 2 != 0;
            if (_c) {
                data.length();
                throw null;
            }
            boolean _use32 = data.length() > 0;
            if (_use32) {
                int _s2 = stateCursor + 81;
                stepCounter = _s2 % 128;
                boolean _c2 = _s2 % 2 == 0;
                if (_c2) {
                    PreferenceStore.putString(decode(37, '\u0000', 114).intern(), data);
                    enabled = false;
                } else if (!PreferenceStore.contains(decode(20, '\u0000', 50).intern())) {
                    PreferenceStore.putString(decode(20, '\u0000', 50).intern(), data);
                    enabled = true;
                } else {
                    // An earlier payload is still pending: keep it, and keep the counters for a later payload
                    storeNextAlarm();
                    return;
                }
                Analytics2.getInstance().resetAll();
                storeNextAlarm();
            }
        }
        int _s3 = stateCursor + 125;
        stepCounter = _s3 % 128;
        int _d3 = _s3 % 2;
    }

    // Decodes an obfuscated string from keyChars
    private static String decode(int _rows, char _seed, int _sel) {
        char[] _t = new char[_rows];
        int _c = 0;
        while (_c < _rows) {
            int _s = stateCursor + 99;
            stepCounter = _s % 128;
            int _d = _s % 2;
            boolean _c2 = _d == 0;
            if (_c2) {
                _t[_c] = (char) (keyChars[_sel - _c] - _c / keyMultiplier & _seed);
                _c += 84;
                continue;
            }
            _t[_c] = (char) (keyChars[_sel + _c] ^ _c * keyMultiplier ^ _seed);
            _c++;
        }
        String result = new String(_t);
        int _s2 = stepCounter + 109;
        stateCursor = _s2 % 128;
        boolean _r = _s2 % 2 == 0;
        if (_r) {
            return result;
        }
        int _z = 20 / 0;
        return result;
    }
}
