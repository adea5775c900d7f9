package app.dashboard.inject

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ListAdapter

/**
 * Observer that submits list data to an adapter.
 */
class ListSubmitObserver<T>(private val adapter: ListAdapter<Any, *>) : Observer<T> {
    /**
     * A null value submits nothing, so the adapter keeps its current list.
     */
    override fun onChanged(value: T) {
        (value as List<Any>?)?.let { adapter.submitList(it) }
    }
}
