/*
 * Confirm handler for a delete dialog. It deletes the view model's current sellout header inside a
 * database transaction, then deletes that header's detail rows by id, and finally clears the
 * header.
 */
package app.sellout.activity.injection

import android.content.DialogInterface

import com.peldato.pplus2.sellout.activity.SelloutDailyTransactionSummaryActivity
import com.peldato.pplus2.sellout.viewmodel.SelloutDailyTransactionViewModel

import app.data.dao.SelloutTransactionDaoImpl
import app.inventory.list.SelloutHeaderViewModel

internal class ConfirmDeleteListener(
    private val owner: SelloutDailyTransactionSummaryActivity.DeleteClickListener
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        val viewModel: SelloutDailyTransactionViewModel = owner.activity.viewModel
        // Nothing happens when no header is set.
        viewModel.header?.let {
            val headerViewModel: SelloutHeaderViewModel = viewModel.headerViewModel
            // The cast to the implementation exposes its db and deletion adapter, and it fails for
            // any other DAO type.
            val dao = headerViewModel.database.selloutTransactionDao() as SelloutTransactionDaoImpl
            // Throws if a suspending transaction is active. The finally always ends the
            // transaction, and the delete is rolled back unless setTransactionSuccessful was
            // reached.
            dao.db.assertNotSuspendingTransaction()
            dao.db.beginTransaction()
            try {
                dao.deletionAdapter.handle(it)
                dao.db.setTransactionSuccessful()
            } finally {
                dao.db.endTransaction()
            }
            // Detail rows are deleted after the header transaction ends, not inside it.
            headerViewModel.database.selloutDetailDao().deleteByHeaderId(it.id)
            viewModel.header = null
        }
    }

}
