/*
 * Base for a binding whose layout includes a selection list; it keeps that included
 * ImageRowBinding as a public final field.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemSelectionBaseBinding extends ViewDataBinding {

    public static final int DEFAULT_LAYOUT_ID = 0x0;

    public final ImageRowBinding selectionList;

    public ItemSelectionBaseBinding(Object bindingComponent, View view, final int index,
            final ImageRowBinding selectionList) {
        super(bindingComponent, view, index);

        this.selectionList = selectionList;
    }
}
