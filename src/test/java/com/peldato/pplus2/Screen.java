package com.peldato.pplus2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What a person sees and taps on a screen: its shown texts, a tap on a text, waiting for background work. */
public final class Screen {

    private Screen() {
    }

    /** The texts of the visible TextViews of the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, null);
        return texts;
    }

    /** The texts of the visible TextViews under the view (a dialog's window, say). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, null);
        return texts;
    }

    /** Taps the first visible view showing this text (or its nearest clickable parent). */
    public static void tap(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), new ArrayList<>(), view -> {
            if (found.isEmpty() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) found.add(view);
        });
        if (found.isEmpty()) throw new AssertionError("no view shows \"" + text + "\": " + texts(activity));
        View view = found.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it); at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("condition not met within 10 s");
    }

    /** Waits until the activity shows the text; fails with what it shows instead. */
    public static void awaitText(Activity activity, String text) throws InterruptedException {
        try {
            await(() -> texts(activity).contains(text));
        } catch (AssertionError notShown) {
            throw new AssertionError("\"" + text + "\" not shown: " + texts(activity));
        }
    }

    private static void collect(View view, List<String> texts, java.util.function.Consumer<View> visitor) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (visitor != null) visitor.accept(view);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, visitor);
        }
    }
}
