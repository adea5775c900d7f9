/*
 * Scroll listener for the transaction list that hides the soft keyboard when the user starts
 * dragging. The activity passed to the constructor is not kept.
 */
package app.inventory.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;

import app.util.helpers.AppUtils;

public class TransactionScrollListener extends RecyclerView.OnScrollListener
{

    public TransactionScrollListener(InventoryTransactionActivity inventorytransactionactivity)
    {
    }

    /**
     * State 1 is RecyclerView.SCROLL_STATE_DRAGGING; idle and settling states leave the keyboard
     * as it is.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i)
    {
        // hide the keyboard once the user starts dragging the list
        if(i == 1)
        {
            AppUtils.hideKeyboard(recyclerview);
        }
    }
}
