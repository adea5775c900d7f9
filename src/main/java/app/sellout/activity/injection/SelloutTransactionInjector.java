/*
 * Declares one hook taking a SelloutTransactionActivity for dependency injection.
 */
package app.sellout.activity.injection;

import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity;

public interface SelloutTransactionInjector {
    public void injectSelloutTransactionActivity(SelloutTransactionActivity instance);
}
