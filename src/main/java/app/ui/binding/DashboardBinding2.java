/*
 * Declares the base binding for a dashboard layout that shows a SalesSummary. mitem holds the
 * summary and setItem is left abstract, while only the component, root and field count reach
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TableLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.sales.summary.SalesSummary;

public abstract class DashboardBinding2 extends ViewDataBinding {
    public SalesSummary mitem;
    public DashboardBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , TableLayout tlDashboard
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setItem(@Nullable SalesSummary item);
}
