/*
 * Base binding for a status card bound to a SalesValueModel. Subclasses implement setStatus, and
 * the model is kept in status.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.sales.summary.SalesValueModel;

public abstract class StatusBaseBinding extends ViewDataBinding {

    public StatusBaseBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
            , final TextView tvDescriptor
            , final TextView tvDetail
            , final TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The fields are renamed from the layout ids: tvDescriptor is titleText, tvDetail is
        // valueText and tvTitle is subtitleText.
        this.titleText = tvDescriptor;
        this.valueText = tvDetail;
        this.subtitleText = tvTitle;
    }

    abstract public void setStatus(final SalesValueModel status);

    public final TextView titleText;

    public final TextView valueText;

    public final TextView subtitleText;

    public SalesValueModel status;

}
