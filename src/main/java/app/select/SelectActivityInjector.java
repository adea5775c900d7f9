/*
 * Entry point that Hilt uses to inject SelectActivityActivity's members.
 */
package app.select;

import com.peldato.pplus2.activities.select.SelectActivityActivity;

public interface SelectActivityInjector {
    void injectSelectActivityActivity(SelectActivityActivity activitySelectorActivity);
}
