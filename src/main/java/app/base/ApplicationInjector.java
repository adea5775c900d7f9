/*
 * Entry point through which the application component injects the application instance's fields.
 */
package app.base;

import com.peldato.pplus2.base.PPlusApplication;

public interface ApplicationInjector {

    void injectPPlusApplication(PPlusApplication application);
}
