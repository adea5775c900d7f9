/*
 * Declares a single callback that hands an implementer a SetActivityDetailsActivity.
 */
package app.setactivity.listeners;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

public interface ActivityAction {
    void injectSetActivityDetailsActivity(SetActivityDetailsActivity activity);
}
