/*
 * Callback contract that hands a FormsActivity to whatever implements it.
 */
package app.forms.listener;

import com.peldato.pplus2.forms.activity.FormsActivity;

public interface FormsActivityBinder {
    void bindActivity(FormsActivity formsActivity);
}
