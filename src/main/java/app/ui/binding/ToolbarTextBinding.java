/*
 * Base for layouts with a toolbar and a text view, such as PolicyBinding. It forwards only the
 * component, root and field count to ViewDataBinding and keeps neither view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarTextBinding extends ViewDataBinding {

    public ToolbarTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Toolbar toolbar
            , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
