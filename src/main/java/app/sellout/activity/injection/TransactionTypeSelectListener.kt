/*
 * Turns a pick in the transaction-type dialog into a call to selectTransactionType with the chosen
 * type's id as an Int, then dismisses the dialog.
 */
package app.sellout.activity.injection

import android.content.DialogInterface
import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity

class TransactionTypeSelectListener(activity: SelloutTransactionActivity) : DialogInterface.OnClickListener {
    val activity = activity

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.viewModel.apply {
            val obtainedTypes = activity.viewModel.transactionTypes
            // which is used as an index into transactionTypes; with no list or a null entry, null
            // is passed instead.
            val selectedType = obtainedTypes?.get(which)
            selectTransactionType(if ((obtainedTypes == null) || (selectedType == null)) null else selectedType.id.toInt())
        }
        dialog.dismiss()
    }

}
