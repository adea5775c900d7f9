/*
 * LiveData observer that lets the current screen drive MainActivity's floating action button: a
 * non-null listener shows the button and wires it, and null hides it.
 */
package app.main.listeners;

import android.view.View;

import com.peldato.pplus2.main.MainActivity;

import androidx.lifecycle.Observer;

public final class NavigationClickObserver implements Observer<Object> {
    public final MainActivity activity;

    @Override
    public final void onChanged(Object obj) {
        MainActivity activity = this.activity;
        View.OnClickListener listener = (View.OnClickListener) obj;
        if (listener == null) {
            // The previous listener stays attached while the button is hidden and is replaced by
            // the next non-null value.
            activity.fab.hide();
        } else {
            activity.fab.show();
            activity.fab.setOnClickListener(listener);
        }
    }

    public NavigationClickObserver(MainActivity activity) {
        this.activity = activity;
    }
}
