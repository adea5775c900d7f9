/*
 * Routes three buttons of SelloutTransactionDetailActivity by kind. Kind 0 calls performSearch
 * with an empty query. Kind 1 opens ScannerActivity for a result. Kind 2 opens SelectItemActivity
 * for a result, with the store id and locale attached. Kind 2 does nothing while selectItemEnabled
 * is false and throws if locale was never set.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.sellout.activity.ScannerActivity;
import com.peldato.pplus2.sellout.activity.SelectItemActivity;
import com.peldato.pplus2.sellout.activity.SelloutTransactionDetailActivity;

import java.util.Locale;
import java.util.Objects;

public final class SelloutDetailClickListener implements View.OnClickListener {
    /**
     * 0 searches, 1 scans, 2 selects an item; other values reach throw null.
     */
    public final int kind;
    public final Object owner;

    public SelloutDetailClickListener(int kind, Object obj) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            SelloutTransactionDetailActivity selloutTransactionDetailActivity = (SelloutTransactionDetailActivity) this.owner;
            // Static read whose value is not used.
            int flag = SelloutTransactionDetailActivity.staticFlag;
            selloutTransactionDetailActivity.performSearch("");
        } else if (i == 1) {
            SelloutTransactionDetailActivity selloutTransactionDetailActivity2 = (SelloutTransactionDetailActivity) this.owner;
            int flag2 = SelloutTransactionDetailActivity.staticFlag;
            // Throws NullPointerException if the activity reference is null, before the Intent is
            // built.
            Objects.requireNonNull(selloutTransactionDetailActivity2);
            // 3333 is the request code that comes back with the scanner's reply in the activity's
            // onActivityResult.
            selloutTransactionDetailActivity2.startActivityForResult(new Intent(selloutTransactionDetailActivity2, ScannerActivity.class), 3333);
        } else if (i == 2) {
            SelloutTransactionDetailActivity selloutTransactionDetailActivity3 = (SelloutTransactionDetailActivity) this.owner;
            // While selection is disabled, the click falls through with no effect.
            if (selloutTransactionDetailActivity3.selectItemEnabled) {
                Intent intent = new Intent(selloutTransactionDetailActivity3, SelectItemActivity.class);
                // SelectItemActivity can find these extras only under these exact keys.
                intent.putExtra("SELECTED_STORE_ID", selloutTransactionDetailActivity3.storeId);
                Locale locale = selloutTransactionDetailActivity3.locale;
                if (locale != null) {
                    intent.putExtra("LOCALE", locale);
                    // 1111 keeps this result apart from the scanner's 3333 when results come back.
                    selloutTransactionDetailActivity3.startActivityForResult(intent, 1111);
                    return;
                }
                // Reached when locale is unset: the Intent has been built but is never started.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("locale");
                throw null;
            }
        } else {
            throw null;
        }
    }
}
