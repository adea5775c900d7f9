/*
 * Marker type with no methods; ConnectivityCheckTask casts it to NetworkStateListener.
 */
package app.util;

public interface StatusCallback {
}
