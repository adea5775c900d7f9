/*
 * Declares one callback that receives a ViewDayoffActivity to act on.
 */
package app.dayoff.listener;

import com.peldato.pplus2.dayoff.activity.ViewDayoffActivity;

public interface ViewDayoffVisitor {
    void visit(final ViewDayoffActivity viewDayoffActivity);
}
