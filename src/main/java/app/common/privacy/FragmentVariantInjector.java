/*
 * Entry point HiltFragmentVariant casts its component to for injecting VoidedTransactionDialog.
 */
package app.common.privacy;

public interface FragmentVariantInjector {

    void inject(VoidedTransactionDialog dialog);
}
