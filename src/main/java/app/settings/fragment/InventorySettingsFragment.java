package app.settings.fragment;

import androidx.fragment.app.Fragment;

import app.preferences.PreferenceStore;

/**
 * Fragment that DaggerAppComponent injects with the preferences. Nothing else in the code refers
 * to it, so it holds only the injected field.
 */
public class InventorySettingsFragment extends Fragment {
    public PreferenceStore prefs;
}
