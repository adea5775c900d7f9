package app.main.listeners;

import android.view.View;

import com.peldato.pplus2.main.MainActivity;

import g0.v.g0_2;

public final class NavigationClickObserver implements g0_2 {
    public final MainActivity activity;

    @Override
    public final void a(Object obj) {
        MainActivity activity = this.activity;
        View.OnClickListener listener = (View.OnClickListener) obj;
        // A null value calls i() and leaves the old click listener attached. A non-null value
        // calls p() and replaces the listener.
        if (listener == null) {
            activity.fab.i();
        } else {
            activity.fab.p();
            activity.fab.setOnClickListener(listener);
        }
    }

    public NavigationClickObserver(MainActivity activity) {
        this.activity = activity;
    }
}
