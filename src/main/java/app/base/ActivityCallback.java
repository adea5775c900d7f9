/*
 * Single-method callback that receives a HiltInjectTarget through onResult.
 */
package app.base;

public interface ActivityCallback {
    void onResult(HiltInjectTarget activity);
}
