/*
 * Injection entry point for FormDetailsDialog; InjectableDialogFragment calls inject at most once,
 * on first attach.
 */
package app.forms.details;

public interface FormDetailsComponent {
    void inject(FormDetailsDialog formDetailsDialog);
}
