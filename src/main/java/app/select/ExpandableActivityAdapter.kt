/*
 * Backs an expandable list where each group is an activity group and each child one of its
 * activities. ActivitiesObserver replaces items wholesale and then calls notifyDataSetChanged.
 * Every view is inflated fresh instead of reusing convertView. Child rows show the activity name
 * on the right, the group title on the left, and an icon only for required activities.
 */
package app.select

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import app.timekeeping.model.ActivityGroup
import app.ui.binding.ItemSelectionBinding
import androidx.databinding.DataBindingUtil

import com.peldato.pplus2.R

class ExpandableActivityAdapter(private val context: Context) : BaseExpandableListAdapter() {
    /**
     * Every position passed to the callbacks indexes into this list, so replacing it must be
     * followed by a data-set change notification.
     */
    var items: List<ActivityGroup> = emptyList()

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return items[groupPosition].activities[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?,
    ): View {
        // Inflating through data binding gives typed access to the included selection row's views.
        val binding: ItemSelectionBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_expandable_child, parent, false)
        val activity = items[groupPosition].activities[childPosition]

        binding.selectionList.rightText.text = activity.activityName
        binding.selectionList.rightLayout.visibility = View.VISIBLE
        binding.selectionList.leftText.text = items[groupPosition].title

        if (activity.activityRequired) {
            binding.selectionList.iconView.visibility = View.VISIBLE
        } else {
            binding.selectionList.iconView.visibility = View.GONE
        }

        return binding.root
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return items[groupPosition].activities.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return items[groupPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?,
    ): View {
        // With a null root, layout attributes on the inflated root are not resolved against the
        // parent; the lint warning for that is suppressed above.
        val view = LayoutInflater.from(context).inflate(R.layout.item_expandable_group, null)
        val titleText = view.findViewById<TextView>(R.id.tvExpandableTitle)
        titleText!!.text = items[groupPosition].title

        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getGroupCount(): Int {
        return items.size
    }
}
