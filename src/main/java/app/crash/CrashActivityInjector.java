/*
 * Entry point HiltAppCompatActivity casts its activity component to for injecting CrashActivity.
 */
package app.crash;

import com.peldato.pplus2.common.activity.CrashActivity;

public interface CrashActivityInjector {

    void injectCrashActivity(CrashActivity activity);
}
