/*
 * Lets an object be bound to a TimeSheetMainFragment through attach.
 */
package app.timesheet.launch;

import com.peldato.pplus2.timesheet.fragment.TimeSheetMainFragment;

public interface MainFragmentAttachable {
    public abstract void attach(TimeSheetMainFragment fragment);
}
