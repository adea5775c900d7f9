/*
 * Callback contract that hands a DayoffMainFragment to whatever implements it.
 */
package app.dayoff.listeners;

import com.peldato.pplus2.dayoff.fragment.DayoffMainFragment;

public interface DayoffFragmentBinder {
    void bindFragment(DayoffMainFragment dayoffMainFragment);
}
