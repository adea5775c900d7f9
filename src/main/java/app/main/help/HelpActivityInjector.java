/*
 * Declares the single method through which a HelpActivity receives its injected members.
 */
package app.main.help;

import com.peldato.pplus2.main.help.HelpActivity;

public interface HelpActivityInjector {
    void injectHelpActivity(HelpActivity activity);
}
