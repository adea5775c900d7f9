package app.records.fragment;

import androidx.fragment.app.Fragment;

import com.peldato.data.cache.PplusDb;

/**
 * Fragment that DaggerAppComponent injects with the app database. Nothing else in the code
 * refers to it, so it holds only the injected field.
 */
public class RecordListFragment extends Fragment {
    public PplusDb db;
}
