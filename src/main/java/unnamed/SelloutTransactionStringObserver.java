/*
 * Passes each observed String to handleObservedText on the SelloutTransactionActivity held as the
 * owner. Kinds 0 and 1 run identical steps, so both behave alike; any other kind ends in throw
 * null, which raises NullPointerException.
 */
package unnamed;

import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity;

import androidx.lifecycle.Observer;

public final class SelloutTransactionStringObserver<T> implements Observer<Object> {
    public final int kind;
    /**
     * Cast to SelloutTransactionActivity on every emission, so another type fails with
     * ClassCastException.
     */
    public final Object owner;

    public SelloutTransactionStringObserver(int kind, Object obj) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        if (i == 0) {
            String str = (String) obj;
            SelloutTransactionActivity selloutTransactionActivity = (SelloutTransactionActivity) this.owner;
            // A null emission fails here under the name it, so handleObservedText never receives
            // null.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "it");
            // Static read whose value is not used.
            int flag = SelloutTransactionActivity.staticFlag;
            selloutTransactionActivity.handleObservedText(str);
        } else if (i == 1) {
            String str2 = (String) obj;
            SelloutTransactionActivity selloutTransactionActivity2 = (SelloutTransactionActivity) this.owner;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str2, "it");
            int flag2 = SelloutTransactionActivity.staticFlag;
            selloutTransactionActivity2.handleObservedText(str2);
        } else {
            throw null;
        }
    }
}
