package app.util;

import timber.log.Timber;

/**
 * Debug logging for caught exceptions, through Timber.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(Throwable t) {
        Timber.d(t);
    }
}
