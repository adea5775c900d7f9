/*
 * A runnable that reaches the fragment through the refresh task and shows its category items.
 */
package app.form.view;

public class RefreshRunnable implements Runnable {

    public final FormBuilderFragment.RefreshTask task;

    public RefreshRunnable(FormBuilderFragment.RefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.outer().showCategoryItems();
    }
}
