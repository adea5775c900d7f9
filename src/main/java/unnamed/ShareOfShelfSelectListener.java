/*
 * Applies a choice from a single-list dialog on the share-of-shelf screen. The clicked position
 * indexes the view model's category list (kind 0) or brand list (kind 1), and the id found there
 * is selected in the data helper. The activity is then marked modified and the dialog is
 * dismissed, so each pick closes the list at once.
 */
package unnamed;

import android.content.DialogInterface;

import app.inventory.model.CodeLookup;
import app.inventory.model.SequencedCodeLookup;
import com.peldato.pplus2.inventory.activity.ShareOfShelfTransactionActivity;
import com.peldato.pplus2.inventory.viewmodel.ShareOfShelfTransactionViewModel;

public final class ShareOfShelfSelectListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ShareOfShelfSelectListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        if (i2 == 0) {
            // Position i must follow the order in which the dialog listed the categories. An
            // out-of-range position throws from get before anything changes.
            SequencedCodeLookup sequencedCodeLookup = ShareOfShelfTransactionActivity.getViewModel((ShareOfShelfTransactionActivity) this.target).dataHelper.categories.get(i);
            ShareOfShelfTransactionViewModel viewModel = ShareOfShelfTransactionActivity.getViewModel((ShareOfShelfTransactionActivity) this.target);
            // A null entry at that position fails this check with a NullPointerException.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sequencedCodeLookup, "category");
            long id = sequencedCodeLookup.getId();
            viewModel.dataHelper.selectCategory(id);
            ((ShareOfShelfTransactionActivity) this.target).setModified(true);
            dialogInterface.dismiss();
        } else if (i2 == 1) {
            // Same flow as kind 0, but the position indexes the brand list instead.
            CodeLookup codeLookup = ShareOfShelfTransactionActivity.getViewModel((ShareOfShelfTransactionActivity) this.target).dataHelper.brands.get(i);
            ShareOfShelfTransactionViewModel viewModel2 = ShareOfShelfTransactionActivity.getViewModel((ShareOfShelfTransactionActivity) this.target);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(codeLookup, "brand");
            long id2 = codeLookup.getId();
            viewModel2.dataHelper.selectBrand(id2);
            ((ShareOfShelfTransactionActivity) this.target).setModified(true);
            dialogInterface.dismiss();
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
