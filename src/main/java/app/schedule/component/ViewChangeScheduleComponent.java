/*
 * Declares one method that accepts a ViewChangeScheduleRequest activity for member injection.
 */
package app.schedule.component;

import com.peldato.pplus2.schedule.activity.ViewChangeScheduleRequest;

public interface ViewChangeScheduleComponent {
  void inject(ViewChangeScheduleRequest activity);
}
