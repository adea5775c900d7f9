/*
 * Callback contract that hands a FormsItemListActivity to whatever implements it.
 */
package app.forms.listener;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

public interface FormsItemListBinder {
    void bindItemListActivity(FormsItemListActivity formsItemListActivity);
}
