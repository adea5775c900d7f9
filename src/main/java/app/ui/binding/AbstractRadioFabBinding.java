/*
 * Base binding for a screen with a toolbar, a radio group, a floating action button and an
 * included empty-state binding. The constructor, called by a subclass after it maps the views,
 * stores each one once in a public final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class AbstractRadioFabBinding extends ViewDataBinding {

    public final EmptyStateBinding emptyState;
    public final FloatingActionButton fab;
    public final RadioGroup radioGroup;
    public final Toolbar toolbar;

    public AbstractRadioFabBinding(Object component, View rootView, int localFieldCount, final EmptyStateBinding emptyState,
                                   final FloatingActionButton fab, final RadioGroup radioGroup, final Toolbar toolbar) {

        super(component, rootView, localFieldCount);

        this.emptyState = emptyState;
        this.fab = fab;
        this.radioGroup = radioGroup;
        this.toolbar = toolbar;
    }
}
