/*
 * Abstract data-binding base for a layout with two text views; it passes only the binding
 * component, root view and observed-field count up to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CycleDescriptionBaseBinding extends ViewDataBinding {
    public CycleDescriptionBaseBinding(Object dataBindingComponent, View root, int localFieldCount,
                                       TextView tvCycleDescription, TextView tvMessage) {
        super(dataBindingComponent, root, localFieldCount);
    }
}
