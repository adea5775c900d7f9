package app.attendance.breaks;

/**
 * Hilt interface for {@link BreakDialogFragment}.
 */
public interface BreakDialogInjector {
  void injectBreakFragment(BreakDialogFragment breakFragment);
}
