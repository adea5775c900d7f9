package app.time.sync;

import f.c.b.l;

public final class JelyTimeResponseListener implements l.b {
    public final JelyTime jelyTime;
    public final JelyTime.SyncCallback syncCallback;

    public JelyTimeResponseListener(JelyTime jelyTime, JelyTime.SyncCallback syncCallback) {
        this.jelyTime = jelyTime;
        this.syncCallback = syncCallback;
    }

    @Override
    public final void a(Object obj) {
        JelyTime jelyTime = this.jelyTime;
        JelyTime.SyncCallback syncCallback = this.syncCallback;
        String str = (String) obj;
        r0.a.a.d.a("JelyTime response : %s", str);
        new ParseServerTimeTask(jelyTime, str, syncCallback).execute(new String[]{""});
    }
}
