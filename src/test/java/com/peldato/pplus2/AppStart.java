package com.peldato.pplus2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The start (README): boots the Application class that the manifest names and its LAUNCHER activity the way Android
 * does, follows the screens it opens, prints the text the last one shows and writes a PNG of it to
 * target/start-screen.png. Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Creates the content providers that the manifest declares, as Android does when it starts the app's process
     * (Robolectric's runner leaves them out): FirebaseInitProvider initializes the default FirebaseApp.
     */
    public static void installProviders() {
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
    /**
     * Drops the database singletons that an earlier test opened in its own data directory: a new process starts
     * without them, and the statics would otherwise hand this test the earlier test's rows.
     */
    public static void dropEarlierTestsDatabases() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        if (com.peldato.data.cache.PplusDb.instance != null && !context.getDatabasePath("db-pplus2.db").getPath()
                .equals(com.peldato.data.cache.PplusDb.instance.getOpenHelper().getWritableDatabase().getPath())) {
            com.peldato.data.cache.PplusDb.instance = null;
        }
        if (com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase.instance != null && !context.getDatabasePath("db-inventory.db").getPath()
                .equals(com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase.instance.getOpenHelper().getWritableDatabase().getPath())) {
            com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase.instance = null;
        }
    }

    public static Activity launch() throws InterruptedException {
        dropEarlierTestsDatabases();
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
