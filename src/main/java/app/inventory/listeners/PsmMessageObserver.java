/*
 * Shows emitted message text in the PSM title. On pages other than 1 to 4 every message is shown.
 * On pages 1 to 4 only the first message after isLoading was set is shown, and isLoading is
 * cleared so later messages leave the title unchanged.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmMessageObserver implements androidx.lifecycle.Observer {

    public final InventoryPsmActivity activity;

    public PsmMessageObserver(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object observer) {
        InventoryPsmActivity activity1 = activity;
        String str = (String) observer;
        if(activity1.viewModel.getPageIndex() != 4 && activity1.viewModel.getPageIndex() != 1 && activity1.viewModel.getPageIndex() != 3 && activity1.viewModel.getPageIndex() != 2) {
            activity1.binding.titleText.setText(str);
        } else {
            if(activity1.isLoading) {
                activity1.isLoading = false;
                activity1.binding.titleText.setText(str);
            }
        }
    }
}
