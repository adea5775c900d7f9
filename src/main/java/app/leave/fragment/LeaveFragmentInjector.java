package app.leave.fragment;

import com.peldato.pplus2.leave.fragment.LeaveMainFragment;

/**
 * Single-method callback that injects a LeaveMainFragment given by the caller.
 */
public interface LeaveFragmentInjector {
    void injectLeaveMainFragment(LeaveMainFragment fragment);
}
