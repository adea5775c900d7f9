package app.inventory.listeners

import android.view.View
import androidx.lifecycle.Observer
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.activity.ItemQuantityActivityKt
import app.data.ui.ExpiryEntry

/**
 * Shows each emitted expiry entry list in the quantity screen. It hands the list to the adapter,
 * swaps the loading scrim for either the list or an empty state, then sets the with-stock or
 * out-of-stock label from the entries.
 */
class StockListObserver<T>(private val activity: ItemQuantityActivityKt) : Observer<T> {
    override fun onChanged(t: T) {
        // A null list is accepted; it clears the adapter and counts as empty below.
        val entries = t as List<ExpiryEntry>?
        val binding = activity.binding
        activity.adapter.submitList(entries)
        binding.llLoadingScrim.visibility = View.GONE
        if (entries.isNullOrEmpty()) {
            binding.recyclerPsm.visibility = View.GONE
            binding.llStockState.visibility = View.GONE
            binding.llEmptyState.visibility = View.VISIBLE
        } else {
            binding.recyclerPsm.visibility = View.VISIBLE
            binding.llStockState.visibility = View.VISIBLE
            binding.llEmptyState.visibility = View.GONE
        }

        if (entries.isNullOrEmpty()) {
            binding.llStockState.visibility = View.GONE
            return
        }

        binding.llStockState.visibility = View.VISIBLE

        // Entries with answerFlag 1 are skipped. The first other entry with cycleId above 0 shows
        // out-of-stock and stops the loop. For example, [cycle 0, cycle 5 with note "x"] first
        // shows with-stock, then switches to the oos text, a newline and "x". If every entry is
        // skipped, both labels keep their earlier state.
        for (e in entries) {
            if (e.answerFlag == 1) {
                continue
            }
            val cycleId = e.cycleId
            if (cycleId > 0L) {
                activity.setViewVisible(binding.tvWithStock, false)
                activity.setViewVisible(binding.tvOutOfStock, true)
                binding.tvOutOfStock.text =
                    (activity.getString(R.string.oos) + "\n" + e.note)
                return
            } else {
                activity.setViewVisible(binding.tvWithStock, true)
                activity.setViewVisible(binding.tvOutOfStock, false)
                // Resetting the text drops the note from an earlier emission.
                binding.tvOutOfStock.text = activity.getString(R.string.oos)
            }
        }
    }
}
