/*
 * Hilt entry point through which non-injected code reaches the app clock and the preference store.
 */
package app.util;

import app.port.TimeProvider;
import app.preferences.PreferenceStore;

public interface AppProvider {
    TimeProvider getTimeProvider();
    PreferenceStore getPreferences();
}
