/*
 * Abstract data-binding base for an IMEI scan screen. It keeps the scan button, input field,
 * toolbar and label as public final fields assigned from the constructor arguments, with
 * etSelloutField stored as imeiField.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ImeiScanBaseBinding extends ViewDataBinding {
    public ImeiScanBaseBinding(Object dataBindingComponent, View root, int localFieldCount,
                               ImageButton bScanImage, EditText etSelloutField, Toolbar tbAddImei, TextView tvSellOutLabel) {
        super(dataBindingComponent, root, localFieldCount);
        this.scanButton = bScanImage;
        this.imeiField = etSelloutField;
        this.toolbar = tbAddImei;
        this.label = tvSellOutLabel;
    }

    public final ImageButton scanButton;
    public final EditText imeiField;
    public final Toolbar toolbar;
    public final TextView label;
}
