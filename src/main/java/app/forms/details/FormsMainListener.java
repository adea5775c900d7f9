/*
 * Callback contract for handing a FormsMainFragment instance to whoever implements it.
 */
package app.forms.details;

import com.peldato.pplus2.forms.fragment.FormsMainFragment;

public interface FormsMainListener {
    void attachFormsMain(FormsMainFragment formsMainFragment);
}
