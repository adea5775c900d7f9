/*
 * Abstract data-binding base for a voided-transactions screen. It keeps the accept button, the
 * root ConstraintLayout and the list as public final fields, each set once in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class VoidedTransactionsBaseBinding extends ViewDataBinding {

    /**
     * Public constant with the value 0.
     */
    public static final int DEFAULT_VALUE = 0;

    public VoidedTransactionsBaseBinding(Object dataBindingComponent, View root, int localFieldCount,
                                         Button bAccept, ConstraintLayout rootLayout, TextView tvRefer,
                                         TextView tvTitle, RecyclerView voidedList) {
        super(dataBindingComponent, root, localFieldCount);
        this.acceptButton = bAccept;
        this.rootLayout = rootLayout;
        this.voidedList = voidedList;
    }

    public final Button acceptButton;
    public final ConstraintLayout rootLayout;
    public final RecyclerView voidedList;
}
