/*
 * Declares one hook taking a SelectStoreTaggingActivity for dependency injection.
 */
package app.welravik.activity.injection;

import com.peldato.pplus2.store_gps_tagging.activity.SelectStoreTaggingActivity;

public interface SelectStoreTaggingInjector {
    public void injectSelectStoreTaggingActivity(SelectStoreTaggingActivity instance);
}
