/*
 * Models one sell-out form field as an observable data class for data binding, and holds the
 * DiffUtil callback that SelloutFieldAdapter uses.
 */
package app.sellout.ui

import androidx.databinding.BaseObservable
import androidx.recyclerview.widget.DiffUtil
import androidx.lifecycle.MutableLiveData

data class SelloutItem(
		@JvmField var field: String?,
		var isEditable: Boolean,
		var errorMessage: String?,
		var shouldFocus: Boolean,
		var useNumberPad: Boolean) : BaseObservable() {

	/**
	 * Because this is declared in the class body, it takes no part in equals and so plays no role
	 * in the diff.
	 */
	var validationErrors = MutableLiveData<String>()

	companion object {
		val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SelloutItem>() {
			// Items match by equality over all constructor fields, so a changed errorMessage or
			// flag counts as a different item.
			override fun areItemsTheSame(oldItem: SelloutItem, newItem: SelloutItem) = oldItem == newItem

			override fun areContentsTheSame(oldItem: SelloutItem, newItem: SelloutItem) = oldItem.field == newItem.field
		}
	}
}
