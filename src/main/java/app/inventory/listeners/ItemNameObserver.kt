package app.inventory.listeners

import androidx.lifecycle.Observer
import com.peldato.pplus2.inventory.activity.ItemQuantityActivityKt

/**
 * Shows each emitted value as the item name on the quantity screen; anything not a String throws
 * at the cast.
 */
class ItemNameObserver<T>(private val activity: ItemQuantityActivityKt) : Observer<T> {
    override fun onChanged(t: T) {
        val name = t as String
        activity.binding.tvItemName.text = name
    }
}
