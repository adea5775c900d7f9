/*
 * Declares one hook that takes a SelloutDailyTransactionSummaryActivity so its dependencies can be
 * injected.
 */
package app.sellout.activity.injection;

import com.peldato.pplus2.sellout.activity.SelloutDailyTransactionSummaryActivity;

public interface SelloutDailySummaryInjector {
    public void injectSelloutDailyTransactionSummaryActivity(SelloutDailyTransactionSummaryActivity instance);
}
