/*
 * Groups unsent form summaries into expandable sections, one per distinct id and titled with its
 * name. Sections are ordered by NameKeyComparator(0), and items within each section by
 * NameKeyComparator(1).
 */
package app.dashboard.factory

import app.base.ExpandableListItem
import unnamed.NameKeyComparator
import app.timekeeping.model.DashboardSummary
import androidx.arch.core.util.Function

object UnsentFormsMapper : Function<List<DashboardSummary>, List<ExpandableListItem<DashboardSummary>>> {
    override fun apply(unsentForms: List<DashboardSummary>): List<ExpandableListItem<DashboardSummary>> {
        // The first summary seen for each id supplies the section title. Later summaries with the
        // same id still appear inside that section.
        val uniqueFormsById = unsentForms.distinctBy { it.id }
        val orderedFormsId = uniqueFormsById
            .map { it.id to it.name }
            .sortedWith(NameKeyComparator(0))

        return orderedFormsId.map { (id, name) ->
            val formsAction = unsentForms
                .filter { it.id == id }
                .sortedWith(NameKeyComparator(1))
            ExpandableListItem(name, formsAction)
        }
    }
}
