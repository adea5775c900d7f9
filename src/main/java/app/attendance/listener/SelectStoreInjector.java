/*
 * Declares the injection entry point for the store selection activity.
 */
package app.attendance.listener;

import com.peldato.pplus2.attendance.activity.SelectStoreActivity;

public interface SelectStoreInjector {
    void injectSelectStoreActivity(SelectStoreActivity selectStoreActivity);
}
