/*
 * Base for the list item binding. Its constructor takes the image, subtitle and title views but
 * passes only the component, root and local field count on to ViewDataBinding, and keeps no view
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemBaseBinding extends ViewDataBinding {

    public ListItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , final ImageView ivListItemImage
            , final TextView tvListItemSubtitle
            , final TextView tvListItemTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
