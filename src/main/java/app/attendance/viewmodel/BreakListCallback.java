/*
 * One-method callback that hands a BreakListFragment to its implementer.
 */
package app.attendance.viewmodel;

import com.peldato.pplus2.attendance.details.BreakListFragment;

public interface BreakListCallback {
    void attach(BreakListFragment fragment);
}
