/*
 * Declares one method that accepts a ViewScheduleRequest activity for member injection.
 */
package app.schedule.component;

import com.peldato.pplus2.schedule.activity.ViewScheduleRequest;

public interface ViewScheduleComponent {
  void inject(ViewScheduleRequest activity);
}
