/*
 * Declares one method that accepts a ViewSwapScheduleRequest activity for member injection.
 */
package app.schedule.component;

import com.peldato.pplus2.schedule.activity.ViewSwapScheduleRequest;

public interface ViewSwapScheduleComponent {
  void inject(ViewSwapScheduleRequest activity);
}
