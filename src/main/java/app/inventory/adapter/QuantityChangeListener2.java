/*
 * Hands each value change from a TransactionQuantityView to its row holder's throttle. It wraps
 * the item, the value and the callback in a QuantityUpdateRunnable, so the quantity is written
 * only when the throttle runs that task.
 */
package app.inventory.adapter;

import app.data.ui.PeriodDetail;

import com.peldato.pplus2.view.TransactionQuantityView;

public final class QuantityChangeListener2 implements TransactionQuantityView.OnValueChangedListener {
    public final LineViewHolder owner;
    public final PeriodDetail item;
    public final TransactionLineAdapter.LineValueCallback callback;

    public QuantityChangeListener2(LineViewHolder owner, PeriodDetail item, TransactionLineAdapter.LineValueCallback callback) {
        this.owner = owner;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void onValueChanged(Double value) {
        LineViewHolder owner = this.owner;
        PeriodDetail item = this.item;
        TransactionLineAdapter.LineValueCallback callback = this.callback;

        // A new runnable is built for every change and captures the value of that moment. value is
        // a Double and may be null.
        owner.throttle.schedule(new QuantityUpdateRunnable(item, value, callback));
    }
}
