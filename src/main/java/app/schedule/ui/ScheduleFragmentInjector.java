/*
 * Declares one hook that takes a ScheduleFragment for dependency injection.
 */
package app.schedule.ui;

import com.peldato.pplus2.schedule.fragment.ScheduleFragment;

public interface ScheduleFragmentInjector {
    void inject(ScheduleFragment instance);
}
