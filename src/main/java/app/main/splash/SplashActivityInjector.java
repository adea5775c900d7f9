/*
 * Declares the one method that fills a SplashActivity's injected members.
 */
package app.main.splash;

import com.peldato.pplus2.main.splash.SplashActivity;

public interface SplashActivityInjector {
    void injectSplashActivity(SplashActivity activity);
}
