/*
 * Base for the transaction list screen binding. The subclass passes in the screen's views,
 * including app bar, toolbar, two recyclers, a bottom swipe-refresh layout and a loading scrim,
 * and the root ConstraintLayout is exposed as a public final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.view.swiperefresh.SwipeRefreshLayoutBottom;
import com.google.android.material.appbar.AppBarLayout;

public abstract class TransactionBaseBinding extends ViewDataBinding {

    public final ConstraintLayout root;

    public TransactionBaseBinding(Object bindingComponent, View view, int index,
            final AppBarLayout appBarLayout, final LinearLayout itemContainer,
            final LinearLayout loadingScrim,
            final RecyclerView detailList, final RecyclerView headerList,
            final ConstraintLayout root,
            final SwipeRefreshLayoutBottom loadOthersLayout,
            final TextView dateText, final Toolbar toolbar,
            TextView swipeIndicatorText) {
        super(bindingComponent, view, index);

        this.root = root;
    }
}
