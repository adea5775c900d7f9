package com.peldato.pplus2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.time.sync.JelyTime;

import com.google.firebase.FirebaseApp;
import com.peldato.data.cache.PplusDb;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import androidx.core.content.FileProvider;

import java.util.Map;

/**
 * The start (README): boots the Application class that the manifest names and its LAUNCHER activity the way Android
 * does, follows the screens it opens, prints the text the last one shows and writes a PNG of it to
 * target/start-screen.png. Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Android's runtime handler of uncaught exceptions, which a process has before anything of the app runs (the
     *  crash reporters hand on to it): it reports the crash. */
    private static final Thread.UncaughtExceptionHandler RUNTIME_HANDLER = (thread, error) -> {
        System.err.print("FATAL EXCEPTION in thread \"" + thread.getName() + "\": ");
        error.printStackTrace();
    };

    /** The application whose process the static fields below belong to. */
    private static Application processOf;

    /**
     * Drops what the app keeps in static fields for the life of its process (the open databases, the time source's
     * context, Firebase and the crash handlers its Crashlytics installed, the file provider's roots), which an earlier
     * test's application left behind; they are made again for this test's application. Once per test.
     */
    public static void newProcess() {
        if (processOf == RuntimeEnvironment.getApplication()) return;
        processOf = RuntimeEnvironment.getApplication();
        Thread.setDefaultUncaughtExceptionHandler(RUNTIME_HANDLER);
        FirebaseApp.clearInstancesForTest();
        // ML Kit's context, which its init provider sets once per process (the field of MlKitContext's instance).
        ReflectionHelpers.<java.util.concurrent.atomic.AtomicReference<?>>getStaticField(com.google.mlkit.common.sdkinternal.MlKitContext.class, "zzb").set(null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        PplusDb.instance = null;
        InventoryModuleDatabase.instance = null;
        app.util.SponsoredAccessManager.instance = null;
        JelyTime.appContext = null;
        JelyTime.storage = null;
        // made for this application at once (the app's own init then keeps it), so that a time answer the earlier
        // process still awaited, delivered on this test's main looper, finds it and is not raced by the app's init
        JelyTime.init(processOf);
        // the time source's pending sync time-outs end with the earlier process, as its Timer thread does
        JelyTime.Holder.INSTANCE.timer.cancel();
        JelyTime.Holder.INSTANCE.timer = new java.util.Timer();
    }

    /**
     * Starts the app's process as Android does: a new process, then the content providers that the manifest declares
     * (Robolectric's runner leaves them out): FirebaseInitProvider initializes the default FirebaseApp.
     */
    public static void installProviders() {
        newProcess();
        try {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
                ShadowContentResolver.getProvider(Uri.parse("content://" + provider.authority)); // created on first use
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity and each activity it hands on to; returns the one left in front. */
    public static Activity launch() throws InterruptedException {
        installProviders();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setClassName(launcher.packageName, launcher.name);
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) System.out.println("started: " + next + " from " + activity.getClass().getName());
            if (next != null && next.getComponent() == null) {
                continue;
            } else if (next != null) {
                activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            } else if (activity.isFinishing()) {
                Thread.sleep(50);
            } else {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
                if (shadowOf(activity).peekNextStartedActivity() == null) return activity;
            }
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) out.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        printTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getName() + "\n" + texts);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }
}
