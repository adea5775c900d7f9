package app.sellout.ui

import androidx.databinding.BaseObservable
import androidx.recyclerview.widget.DiffUtil
import g0.v.f0_2

/**
 * Fields are mutable so that FieldFocusRunnable can clear shouldFocus in place.
 */
data class SelloutItem(
		var field: String?,
		var isEditable: Boolean,
		var errorMessage: String?,
		var shouldFocus: Boolean,
		var useNumberPad: Boolean) : BaseObservable() {

	/**
	 * Declared in the body, so it is left out of equals, hashCode and copy. DIFF_CALLBACK's item
	 * check ignores it.
	 */
	var validationErrors = f0_2<String>()

	companion object {
		val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SelloutItem>() {
			override fun areItemsTheSame(oldItem: SelloutItem, newItem: SelloutItem) = oldItem == newItem

			override fun areContentsTheSame(oldItem: SelloutItem, newItem: SelloutItem) = oldItem.field == newItem.field
		}
	}
}
