/*
 * Component interface that HiltBaseFragment casts to in order to inject CalendarFragment.
 */
package app.hilt;

public interface FragmentInjector {
    void injectItineraryFragment(CalendarFragment fragment);
}
