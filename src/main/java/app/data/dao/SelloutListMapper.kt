/*
 * Turns sellout headers into list items by attaching each header's detail rows, read through
 * SelloutHeaderDao.getDetails.
 */
package app.data.dao

import androidx.arch.core.util.Function
import app.data.ui.TransactionSelloutListItem
import app.inventory.model.SelloutDetail
import com.zalvolia.inventorymoduleapi.entity.SelloutTransactionHeader
import java.util.ArrayList

class SelloutListMapper<I, O>(val dao: SelloutHeaderDao) : Function<List<SelloutTransactionHeader>, List<TransactionSelloutListItem>> {
    override fun apply(list: List<SelloutTransactionHeader>): List<TransactionSelloutListItem> {
        val result: MutableList<TransactionSelloutListItem> = ArrayList()

        //Map to list item
        for (trans in list) {
            // One blocking query runs per header, so n headers cost n queries; the output keeps
            // the input order, for example newest first when fed from getAll.
            val details: List<SelloutDetail> = dao.getDetails(trans.id)
            result.add(TransactionSelloutListItem(trans, details))
        }

        return result
    }
}
