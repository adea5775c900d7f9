package app.dashboard.storevisit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.dashboard.model.DashboardSwipePageItem
import app.ui.binding.SummaryItemsBinding
import com.peldato.pplus2.R

/**
 * One page of a dashboard pager: up to three items, each a title and a count. A tap on an item
 * hands it to onItemClick.
 */
class StoreVisitFragment : Fragment() {

    var onItemClick: ((DashboardSwipePageItem) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: SummaryItemsBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard_swipe_page, container, false)
        val items = requireArguments().getParcelableArrayList<DashboardSwipePageItem>(ARG_ITEMS) ?: arrayListOf()
        bind(binding.itemLayout1, binding.title1, binding.count1, items.getOrNull(0))
        bind(binding.itemLayout2, binding.title2, binding.count2, items.getOrNull(1))
        bind(binding.itemLayout3, binding.title3, binding.count3, items.getOrNull(2))
        return binding.root
    }

    private fun bind(layout: LinearLayout, title: TextView, count: TextView, item: DashboardSwipePageItem?) {
        // A page holds fewer than three items only at the end; the free slots are hidden.
        layout.isVisible = item != null
        title.isVisible = item != null
        count.isVisible = item != null
        item ?: return
        title.text = item.title
        count.text = item.count.toString()
        val listener = View.OnClickListener { onItemClick?.invoke(item) }
        layout.setOnClickListener(listener)
        title.setOnClickListener(listener)
        count.setOnClickListener(listener)
    }

    companion object {
        private const val ARG_ITEMS = "ARG_ITEMS"

        @JvmStatic
        fun create(items: ArrayList<DashboardSwipePageItem>): StoreVisitFragment =
            StoreVisitFragment().apply { arguments = bundleOf(ARG_ITEMS to items) }
    }
}
