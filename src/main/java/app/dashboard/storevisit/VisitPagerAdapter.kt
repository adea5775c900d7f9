/*
 * Splits a flat list of swipe items into pages of three and serves one StoreVisitFragment per page
 * to a ViewPager2. setVisits rebuilds the page list and the parallel list of page ids together,
 * then notifies the pager; the page count is derived from the visit count. Stable ids come from
 * each page's hash, so FragmentStateAdapter can tell kept pages from replaced ones.
 */
package app.dashboard.storevisit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard.model.DashboardSwipePageItem
import kotlin.math.ceil

class VisitPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    private val pageIds = mutableListOf<Long>()
    private val pages = mutableListOf<DashboardSwipePage>()
    private var visits: List<DashboardSwipePageItem> = emptyList()

    var onPageSelected: ((DashboardSwipePageItem) -> Unit)? = null

    fun setVisits(newVisits: List<DashboardSwipePageItem>) {
        visits = newVisits
        pageIds.clear()
        pages.clear()

        // itemCount must be read after visits is replaced, since it is computed from visits; 7
        // visits give ceil(7 / 3) = 3 pages, and an empty list gives 0 pages.
        val maxPageIndex = itemCount

        if (maxPageIndex > 0) {
            for (page in 0 until maxPageIndex) {
                val next = page + 1
                // For page 2 of 7 visits: start = 6, end = min(9, 7) = 7, so the last page holds
                // one item.
                val start = ((next - 1) * PAGE_SIZE).coerceAtLeast(0)
                val end = (start + PAGE_SIZE).coerceAtMost(visits.size)
                val items = ArrayList<DashboardSwipePageItem>()
                for (index in start until end) {
                    items.add(visits[index])
                }
                pages.add(page, DashboardSwipePage(items))
                // The id is the page's data-class hash, so pages with equal item lists get equal
                // ids and containsItem treats them as the same fragment.
                pageIds.add(page, pages[page].hashCode().toLong())
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = ceil((visits.size.toDouble() / PAGE_SIZE)).toInt()

    override fun createFragment(position: Int): Fragment {
        val page = pages[position]

        // The page's fragment reports a tapped item to the onPageSelected set at that time.
        return StoreVisitFragment.create(page.items).also { it.onItemClick = { item -> onPageSelected?.invoke(item) } }
    }

    /**
     * pageIds runs in step with pages, so a position is only valid after setVisits has filled both
     * lists.
     */
    override fun getItemId(position: Int): Long = pageIds[position]

    override fun containsItem(itemId: Long): Boolean = pageIds.any { it == itemId }

    companion object {
        private const val PAGE_SIZE = 3
    }
}
