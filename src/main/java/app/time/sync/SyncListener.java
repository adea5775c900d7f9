/*
 * Empty marker type; JelyTime.sync requires it to be a SyncCompleter.
 */
package app.time.sync;

public interface SyncListener {
}
