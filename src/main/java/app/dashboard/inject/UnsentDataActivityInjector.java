/*
 * Entry point that Hilt uses to inject UnsentDataActivity's members.
 */
package app.dashboard.inject;

import com.peldato.pplus2.dashboard.activity.UnsentDataActivity;

public interface UnsentDataActivityInjector {
    void injectUnsentDataActivity(UnsentDataActivity unsentDataActivity);
}
