package com.peldato.data.repository.jelytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.time.sync.JelyTime;
import app.util.AppProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.peldato.data.repository.jelytime.util.JelyDateUtil;
import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.Backend;

import dagger.hilt.android.EntryPointAccessors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class JelyTimeSyncWorkerTest {

    private Application app;

    @Before
    public void newProcess() {
        app = RuntimeEnvironment.getApplication();
        AppStart.newProcess();
    }

    private ListenableWorker.Result runWorker() throws Exception {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        ListenableFuture<ListenableWorker.Result> result = new JelyTimeSyncWorker(app, params).startWork();
        for (long end = System.currentTimeMillis() + 20_000; !result.isDone() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    private Date serverTime(Backend backend) throws Exception {
        JSONObject reply = new JSONObject(backend.get("prod/server-time/sync"));
        return JelyDateUtil.dateFromString(reply.getString("timestamp"), reply.getString("format"), null);
    }

    @Test
    public void workerSyncsTheTimeSourceToTheServer() throws Exception {
        try (Backend backend = Backend.start()) {
            backend.pointAppAt(app);

            assertEquals(ListenableWorker.Result.success(), runWorker());

            Date reported = JelyTime.getInstance().getServerTime();
            assertTrue(Math.abs(reported.getTime() - serverTime(backend).getTime()) <= 2000);
            assertTrue(backend.get("_stub/requests").contains("/prod/server-time/sync"));
            AppProvider appProvider = EntryPointAccessors.fromApplication(app, AppProvider.class);
            assertEquals(1, appProvider.getTimeProvider().getCurrentTime().isServerTime());
        }
    }

    /** Unsynced there is no server time; once synced it runs on with the device's uptime, not its clock. */
    @Test
    public void serverTimeIsNullUntilSyncedThenAdvancesWithUptime() throws Exception {
        try (Backend backend = Backend.start()) {
            backend.pointAppAt(app);
            JelyTime.init(app);
            assertNull(JelyTime.getInstance().getServerTime());
            assertEquals(0, EntryPointAccessors.fromApplication(app, AppProvider.class).getTimeProvider()
                    .getCurrentTime().isServerTime());

            runWorker();
            long synced = JelyTime.getInstance().getServerTime().getTime();
            ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
            long later = JelyTime.getInstance().getServerTime().getTime();
            assertTrue(later - synced >= 600_000 && later - synced < 605_000);
        }
    }

    /** A time server answering JSON without the timestamp and format ends the job, to be retried, instead of leaving
     *  it running. */
    @Test
    public void serverTimeWithoutItsFieldsEndsTheJobForARetry() throws Exception {
        try (Backend backend = Backend.start()) {
            backend.pointAppAt(app);
            // the inventory API answers there: JSON, but no server time in it
            EntryPointAccessors.fromApplication(app, AppProvider.class).getPreferences().put("TIME_HOST", backend.url + "inventory/");
            WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                    new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
            ListenableFuture<ListenableWorker.Result> result = new JelyTimeSyncWorker(app, params).startWork();
            for (long end = System.currentTimeMillis() + 20_000; !result.isDone() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(result.isDone());
            assertEquals(ListenableWorker.Result.retry(), result.get());
            assertNull(JelyTime.getInstance().getServerTime());
        }
    }
}
