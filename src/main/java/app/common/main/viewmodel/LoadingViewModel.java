package app.common.main.viewmodel;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The main screen's view model, shared with the module fragments that MainActivity hosts (they get
 * it from the activity): loading drives the progress indicator under the toolbar, navigationClicks
 * the action button (a listener shows it, null hides it).
 */
public class LoadingViewModel extends ViewModel {
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<View.OnClickListener> navigationClicks = new MutableLiveData<>();

    public void setLoading(boolean isLoading) {
        loading.setValue(isLoading);
    }

    /**
     * A module without an action of its own clears the listener, which hides the button.
     */
    public void finishNavigation() {
        navigationClicks.setValue(null);
    }
}
