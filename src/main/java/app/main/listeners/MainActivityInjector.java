/*
 * Declares the one method that supplies a MainActivity with its injected members.
 */
package app.main.listeners;

import com.peldato.pplus2.main.MainActivity;

public interface MainActivityInjector {
    void injectMainActivity(MainActivity activity);
}
