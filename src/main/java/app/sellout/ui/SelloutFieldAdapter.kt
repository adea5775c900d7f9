/*
 * Binds sell-out form fields from SelloutItem, setting the enabled state, error text, focus and
 * keyboard type again on every bind. Read-only fields lose their box stroke and end icon, and
 * editable fields flagged shouldFocus get focus through a posted FieldFocusRunnable. submitList
 * hands the base class a copy of the caller's list.
 */
package app.sellout.ui

import android.os.Build
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SellOutBinding
import com.peldato.pplus2.R
import java.util.Locale

class SelloutFieldAdapter() : ListAdapter<SelloutItem, SelloutFieldAdapter.SelloutFieldViewHolder>(SelloutItem.DIFF_CALLBACK) {
	class SelloutFieldViewHolder(val binding: SellOutBinding) : RecyclerView.ViewHolder(binding.root)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelloutFieldViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		return SelloutFieldViewHolder(DataBindingUtil.inflate(inflater, R.layout.cell_sellout_field, parent, false))
	}

	override fun onBindViewHolder(holder: SelloutFieldViewHolder, position: Int) {
		val item = getItem(position)
		holder.binding.setViewModel(item)
		holder.binding.passwordInput.isEnabled = item.isEditable
		holder.binding.passwordLayout.isEnabled = item.isEditable
		holder.binding.passwordLayout.error = item.errorMessage
		// Focus is only requested for editable fields, because the else-if branch is skipped for
		// read-only ones.
		if (!item.isEditable) {
			holder.binding.passwordLayout.setBoxStrokeColor(holder.binding.passwordInput.resources.getColor(android.R.color.transparent))
			holder.binding.passwordLayout.endIconDrawable = null
		} else if (item.shouldFocus) {
			holder.binding.passwordInput.post(FieldFocusRunnable(holder, item))
		}
		if (item.useNumberPad && item.isEditable) {
			holder.binding.passwordInput.inputType = InputType.TYPE_CLASS_NUMBER
			// The overload that takes a locale needs API 26, and both calls allow a sign and a
			// decimal point.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				holder.binding.passwordInput.keyListener = DigitsKeyListener.getInstance(Locale.getDefault(), true, true)
			} else {
				holder.binding.passwordInput.keyListener = DigitsKeyListener.getInstance(true, true)
			}
		} else {
			// A recycled number-pad cell gets back the layout's text input and its key listener.
			holder.binding.passwordInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
		}
		// Flushes the binding now, so the new view model is shown in this frame rather than on the
		// next binding pass.
		holder.binding.executePendingBindings()
	}

	override fun submitList(list: MutableList<SelloutItem>?) {
        if (list != null) {
			// A fresh copy matters here: ListAdapter skips diffing when it is handed the same list
			// instance it already holds, so mutating the caller's list and submitting it again
			// would show no change.
			super.submitList(ArrayList(list))
        } else {
            super.submitList(null)
        }
	}
}
