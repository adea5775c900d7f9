package app.core.client.util;

import android.content.Context;

import app.preferences.PreferenceStore;
import app.util.receiver.DataAccessProvider;

import com.peldato.data.cache.PplusDb;

import dagger.hilt.EntryPoints;

/**
 * Static access to the application component's database and preference store, for code that is
 * not injected.
 */
public final class AppProviders {

    private AppProviders() {
    }

    public static PplusDb getDatabase(Context context) {
        return EntryPoints.get(context.getApplicationContext(), DataAccessProvider.class).getDatabase();
    }

    public static PreferenceStore getPreferences(Context context) {
        return EntryPoints.get(context.getApplicationContext(), DataAccessProvider.class).getComponent();
    }
}
