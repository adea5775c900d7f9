/*
 * Entry point HiltFragment casts its component to for injecting PrivacyPolicyDialogFragment.
 */
package app.common.privacy;

public interface FragmentInjector {

    void inject3(PrivacyPolicyDialogFragment fragmentTarget);
}
