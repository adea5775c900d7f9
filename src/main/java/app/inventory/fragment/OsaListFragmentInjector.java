package app.inventory.fragment;

/**
 * Declares a single method, which takes the OsaListFragment instance; the fragment component
 * implements it and sets the fragment's DAO, rules and preferences.
 */
public interface OsaListFragmentInjector {
    void injectOsaListFragment(OsaListFragment fragment);
}
