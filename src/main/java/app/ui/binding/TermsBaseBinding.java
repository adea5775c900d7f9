/*
 * Abstract data binding base for the terms screen. It keeps final references to the accept and
 * decline buttons, their container and the two text views, assigned once in the constructor after
 * ViewDataBinding receives the component, root and local field count.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TermsBaseBinding extends ViewDataBinding {
  
    public static final int layoutId = 0;
    public final Button acceptButton;
    public final Button declineButton;
    public final LinearLayout buttonContainer;
    public final TextView policyText;
    public final TextView termsText;
  
  public TermsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , Button acceptButton
    , Button declineButton
    , LinearLayout buttonContainer
    , TextView policyText
    , TextView termsText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    
            this.acceptButton = acceptButton;
            this.declineButton = declineButton;
            this.buttonContainer = buttonContainer;
            this.policyText = policyText;
            this.termsText = termsText;
        }
}
