/*
 * Abstract data-binding base for a list screen with an app bar, toolbar, item label and value,
 * recycler and an empty-state block. Its constructor passes only the component, root view and
 * observed-field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ItemListBaseBinding extends ViewDataBinding {
    public ItemListBaseBinding(Object dataBindingComponent, View root, int localFieldCount, AppBarLayout appBarLayout,
                               AppCompatImageView ivEmptyState, LinearLayout llEmptyState, RecyclerView recycler,
                               Toolbar toolbar, TextView tvEmptyState, TextView tvItem, TextView tvItemLabel) {
        super(dataBindingComponent, root, localFieldCount);
    }
}
