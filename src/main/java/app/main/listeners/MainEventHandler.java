/*
 * Kotlin callback that receives a Result. On success it navigates MainActivity again to the
 * fragment currently shown in the main frame and refreshes the menu and navigation header. On any
 * other result it does nothing.
 */
package app.main.listeners;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;

import app.attendance.model.Result;

import com.peldato.pplus2.R;
import com.peldato.pplus2.main.MainActivity;

public final class MainEventHandler implements Function1<Result<Boolean>, Unit> {
    public final MainActivity activity;

    @Override
    public final Unit invoke(Result<Boolean> obj) {
        MainActivity activity = this.activity;
        Result result = obj;
        if (result instanceof Result.Success) {
            Fragment fragment = activity.getSupportFragmentManager()
                    .findFragmentById(R.id.frameLayoutMainActivity);
            if (fragment != null) {
                // The current fragment's tag holds its numeric id; -1 when missing or invalid
                int fragmentId = -1;
                String tag = fragment.getTag();
                if (tag != null) {
                    try {
                        // A non-numeric tag such as "abc" throws, is logged, and leaves -1, so
                        // navigateTo then receives -1.
                        fragmentId = Integer.parseInt(tag);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                activity.navigateTo(fragmentId);
                activity.updateMenuVisibility();
            }
            // The header refresh runs on every success, even when the frame holds no fragment.
            activity.updateNavHeader();
        }
        return Unit.INSTANCE;
    }

    public MainEventHandler(MainActivity activity) {
        this.activity = activity;
    }
}
