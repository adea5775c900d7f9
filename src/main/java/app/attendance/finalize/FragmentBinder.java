package app.attendance.finalize;

import com.peldato.pplus2.activities.fragment.ActivityListFragment;

/**
 * Implementations receive the ActivityListFragment that they attach behaviour to.
 */
public interface FragmentBinder {
  void bind(ActivityListFragment fragment);

  /** The name Hilt_ActivityListFragment injects through; the component implements bind. */
  default void injectActivityListFragment(ActivityListFragment fragment) {
    bind(fragment);
  }
}
