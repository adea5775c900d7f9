/*
 * Declares one hook that receives a SelloutMainFragment for dependency injection.
 */
package app.sales.summary;

import com.peldato.pplus2.sellout.fragments.SelloutMainFragment;

public interface SelloutMainInjector {
    public void injectSelloutMainFragment(SelloutMainFragment instance);
}
