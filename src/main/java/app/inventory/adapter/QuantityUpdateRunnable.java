/*
 * Writes a captured value into a PeriodDetail's quantity when run, and then passes that line to
 * the value callback, if there is one.
 */
package app.inventory.adapter;

import app.data.ui.PeriodDetail;

public final class QuantityUpdateRunnable implements Runnable {
    public final PeriodDetail item;
    public final Double value;
    public final TransactionLineAdapter.LineValueCallback callback;

    public QuantityUpdateRunnable(PeriodDetail item, Double value, TransactionLineAdapter.LineValueCallback callback) {
        this.item = item;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PeriodDetail transaction = this.item;
        Double value = this.value;
        TransactionLineAdapter.LineValueCallback callback = this.callback;

        // The quantity is written before the callback, so the callback sees the new value. A null
        // value is stored as is, and a null callback means the write is the only effect.
        transaction.quantity = value;
        if (callback != null) {
            callback.onLineValueChanged(transaction);
        }
    }
}
