package app.settings.fragment;

import androidx.fragment.app.Fragment;

import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.util.request.RequestParamProvider;

import com.peldato.data.cache.PplusDb;

/**
 * Fragment that DaggerAppComponent injects with the database, the preferences, a time provider
 * and its own RequestParamProvider. Nothing else in the code refers to it, so it holds only the
 * injected fields.
 */
public class SettingsFragment extends Fragment {
    public PplusDb db;
    public PreferenceStore prefs;
    public TimeProvider timeProvider;
    public RequestParamProvider requestParamProvider;
}
