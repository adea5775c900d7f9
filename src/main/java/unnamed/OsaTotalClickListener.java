/*
 * Handles the minus and plus buttons of the total section in OsaTransactionActivityV2: kind 0
 * lowers the total by one and kind 1 raises it by one. The owner is the TotalSection, and its
 * this$0 leads to the enclosing activity. The current number comes from the view model's total
 * through d and is written back with setTotal. A null read makes the click do nothing; a null
 * viewModel ends in a throw.
 */
package unnamed;

import android.view.View;

import com.peldato.pplus2.inventory.activity.OsaTransactionActivityV2;
import com.peldato.pplus2.inventory.activity.OsaTransactionActivityV2$TotalSection;
import com.peldato.pplus2.inventory.viewmodel.OsaTransactionViewModel;

public final class OsaTotalClickListener implements View.OnClickListener {
    /**
     * 0 decrements and 1 increments; other values reach throw null.
     */
    public final int kind;
    public final Object owner;

    public OsaTotalClickListener(int kind, Object obj) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            // The activity is reached through the section's outer reference, so the view model is
            // read again on each click.
            OsaTransactionActivityV2 osaTransactionActivityV2 = ((OsaTransactionActivityV2$TotalSection) this.owner).this$0;
            OsaTransactionViewModel osaTransactionViewModel = osaTransactionActivityV2.viewModel;
            if (osaTransactionViewModel != null) {
                Integer value = osaTransactionViewModel.total.d();
                // A missing value exits quietly without calling setTotal.
                if (value != null) {
                    int intValue = value.intValue();
                    OsaTransactionViewModel osaTransactionViewModel2 = osaTransactionActivityV2.viewModel;
                    if (osaTransactionViewModel2 != null) {
                        // There is no floor here: a total of 0 passes -1 to setTotal.
                        osaTransactionViewModel2.setTotal(intValue - 1);
                        return;
                    } else {
                        // Called with the field name when viewModel is null, and the throw null
                        // after it ends the click.
                        a0.v.c.i.l("viewModel");
                        throw null;
                    }
                } else {
                    return;
                }
            } else {
                a0.v.c.i.l("viewModel");
                throw null;
            }
        } else if (i == 1) {
            OsaTransactionActivityV2 osaTransactionActivityV22 = ((OsaTransactionActivityV2$TotalSection) this.owner).this$0;
            OsaTransactionViewModel osaTransactionViewModel3 = osaTransactionActivityV22.viewModel;
            if (osaTransactionViewModel3 != null) {
                Integer value2 = osaTransactionViewModel3.total.d();
                if (value2 != null) {
                    int intValue2 = value2.intValue();
                    OsaTransactionViewModel osaTransactionViewModel4 = osaTransactionActivityV22.viewModel;
                    if (osaTransactionViewModel4 != null) {
                        // For example, a total of 7 sends 8 to setTotal. Integer.MAX_VALUE would
                        // wrap to Integer.MIN_VALUE.
                        osaTransactionViewModel4.setTotal(intValue2 + 1);
                        return;
                    } else {
                        a0.v.c.i.l("viewModel");
                        throw null;
                    }
                } else {
                    return;
                }
            } else {
                // Same null-viewModel case, hit before anything is read.
                a0.v.c.i.l("viewModel");
                throw null;
            }
        } else {
            throw null;
        }
    }
}
