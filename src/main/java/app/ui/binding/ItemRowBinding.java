/*
 * Abstract data binding base for a list row with two image views and a name text. It only stores
 * the views a concrete binding passes in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemRowBinding extends ViewDataBinding {
    public static final int defaultFlag;
    public final ImageView tagView;
    public final ImageView statusView;
    public final TextView nameView;

    static {
        defaultFlag = 0;
    }

    public ItemRowBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivDelete,
            ImageView ivStatus, TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        // The ivDelete argument is stored under the name tagView.
        this.tagView = ivDelete;
        this.statusView = ivStatus;
        this.nameView = tvName;
    }
}
