/*
 * Declares one callback that receives a ChangeDayoffActivity to act on.
 */
package app.dayoff.listener;

import com.peldato.pplus2.dayoff.activity.ChangeDayoffActivity;

public interface ChangeDayoffVisitor {
    public void visit(ChangeDayoffActivity activity);
}
