/*
 * Declares one hook taking a WelraVikTaggingFragment for dependency injection.
 */
package app.store.gps;

import com.peldato.pplus2.store_gps_tagging.fragment.WelraVikTaggingFragment;

public interface WelraVikTaggingInjector {
    public void injectWelraVikTaggingFragment(WelraVikTaggingFragment instance);
}
