package app.inventory.adapter

import android.view.View
import com.peldato.pplus2.view.TransactionQuantityView

/**
 * Moves the cursor to the end of the quantity text when the view gains focus.
 */
class QuantityCursorEndListener(private val view: TransactionQuantityView) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // The cursor goes after the last character, so typing appends to the current value
            // instead of inserting before it.
            view.setSelection(view.text.length)
        }
    }

}
