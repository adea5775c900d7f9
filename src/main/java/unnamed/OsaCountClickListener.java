/*
 * Handles the minus and plus buttons of the count section in OsaTransactionActivityV2: kind 0
 * lowers the count by one and kind 1 raises it by one. The owner is the CountSection, and its
 * this$0 leads to the enclosing activity. The current number comes from the view model's count
 * through d and is written back with setCount. A null read leaves the click with no effect; a null
 * viewModel ends in a throw.
 */
package unnamed;

import android.view.View;

import com.peldato.pplus2.inventory.activity.OsaTransactionActivityV2;
import com.peldato.pplus2.inventory.activity.OsaTransactionActivityV2$CountSection;
import com.peldato.pplus2.inventory.viewmodel.OsaTransactionViewModel;

public final class OsaCountClickListener implements View.OnClickListener {
    /**
     * 0 decrements and 1 increments; other values reach throw null.
     */
    public final int kind;
    public final Object owner;

    public OsaCountClickListener(int kind, Object obj) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            // The view model is looked up through the activity on every click instead of being
            // stored here.
            OsaTransactionActivityV2 osaTransactionActivityV2 = ((OsaTransactionActivityV2$CountSection) this.owner).this$0;
            OsaTransactionViewModel osaTransactionViewModel = osaTransactionActivityV2.viewModel;
            if (osaTransactionViewModel != null) {
                Integer value = osaTransactionViewModel.count.d();
                // With no current value, the branch returns and nothing changes.
                if (value != null) {
                    int intValue = value.intValue();
                    OsaTransactionViewModel osaTransactionViewModel2 = osaTransactionActivityV2.viewModel;
                    if (osaTransactionViewModel2 != null) {
                        // There is no lower bound in this code: from 0 it passes -1 to setCount.
                        osaTransactionViewModel2.setCount(intValue - 1);
                        return;
                    } else {
                        // Called with the field name when viewModel is null, and the throw null
                        // after it ends the click in any case.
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
            OsaTransactionActivityV2 osaTransactionActivityV22 = ((OsaTransactionActivityV2$CountSection) this.owner).this$0;
            OsaTransactionViewModel osaTransactionViewModel3 = osaTransactionActivityV22.viewModel;
            if (osaTransactionViewModel3 != null) {
                Integer value2 = osaTransactionViewModel3.count.d();
                if (value2 != null) {
                    int intValue2 = value2.intValue();
                    OsaTransactionViewModel osaTransactionViewModel4 = osaTransactionActivityV22.viewModel;
                    if (osaTransactionViewModel4 != null) {
                        // For example, a count of 4 sends 5 to setCount. Integer.MAX_VALUE would
                        // wrap to Integer.MIN_VALUE.
                        osaTransactionViewModel4.setCount(intValue2 + 1);
                        return;
                    } else {
                        a0.v.c.i.l("viewModel");
                        throw null;
                    }
                } else {
                    return;
                }
            } else {
                // Same null-viewModel case, reached before any value is read.
                a0.v.c.i.l("viewModel");
                throw null;
            }
        } else {
            throw null;
        }
    }
}
