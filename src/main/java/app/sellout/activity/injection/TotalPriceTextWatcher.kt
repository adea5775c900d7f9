/*
 * Recomputes the footer total from the quantity field each time its text changes. The total is the
 * selected product's price times the entered quantity, formatted by the activity's formatter.
 */
package app.sellout.activity.injection

import android.text.Editable
import android.text.TextWatcher
import com.peldato.pplus2.sellout.activity.SelloutTransactionDetailActivity

/**
 * observes quantity changes
 */
class TotalPriceTextWatcher(activity: SelloutTransactionDetailActivity) : TextWatcher {
    val activity = activity

    override fun afterTextChanged(p0: Editable?) {
        /**
         * update total price when quantity changes
         */
        val quantity = p0.toString()
        // Both a valid quantity and a selected product are needed. For example, price 2.5 and
        // quantity "4" give 10.0 before formatting.
        if (activity.isValidQuantity(quantity) && (activity.selectedProduct != null)) {
            activity.binding.footerText.text =
                activity.formatter.format(activity.selectedProduct!!.price * quantity.toDouble())
        } else {
            // Otherwise the footer is cleared rather than left showing an old total.
            activity.binding.footerText.text = ""
        }
    }

    /**
     * Only the text after a change matters, so these two stay empty.
     */
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

}
