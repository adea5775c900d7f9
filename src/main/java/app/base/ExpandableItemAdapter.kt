/*
 * Supplies an expandable list view with titled groups, each holding its own child items. Group and
 * child lookups index straight into groups, so positions outside it throw. Subclasses still
 * provide the child rows, while group headers are built here from one shared layout.
 */
package app.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.peldato.pplus2.R

abstract class ExpandableItemAdapter<T>(val context: Context) : BaseExpandableListAdapter() {
    /**
     * Assigning a new list does not refresh the view; the caller has to call notifyDataSetChanged
     * afterwards.
     */
    var groups: List<ExpandableListItem<T>> = emptyList()

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return groups[groupPosition].items[childPosition]
    }

    /**
     * IDs are plain positions and change when items move, which is why hasStableIds returns false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groups[groupPosition].items.count()
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.count()
    }

    /**
     * A new header is inflated on every call and convertView is ignored, so nothing is recycled;
     * the root of item_expandable_group must be a LinearLayout or the final cast throws.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // Get the layout inflater service
        val inflater: LayoutInflater = LayoutInflater.from(context)

        // Define the group layout
        val expandableLayoutId = R.layout.item_expandable_group

        // Inflate a new group view
        val view = inflater.inflate(expandableLayoutId, parent, false)

        // Get the title text view; the layout must contain it
        val title = view.findViewById<TextView>(R.id.tvExpandableTitle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvExpandableTitle))

        // Populate the text view with the item title
        title.text = groups[groupPosition].title

        // Return the populated item view
        return view as LinearLayout
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
