/*
 * Focuses a cell's input after it has been posted, then clears shouldFocus so later binds do not
 * refocus it.
 */
package app.sellout.ui

class FieldFocusRunnable(
	private val holder: SelloutFieldAdapter.SelloutFieldViewHolder,
	private val item: SelloutItem) : Runnable {
	override fun run() {
		holder.binding.passwordInput.requestFocus()
		item.shouldFocus = false
	}
}
