/*
 * Single-method listener that is handed a SystemStateActivity through onBaseActivityReady.
 */
package app.base;

public interface ActivityListener {
    void onBaseActivityReady(SystemStateActivity activityResult);
}
