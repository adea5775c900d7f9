/*
 * Backs an expandable list in which each AttendanceGroup is a header row with its title and each
 * of its forms is a child row. Child rows mark required forms with a red asterisk, show at most
 * one status icon and decide whether a delete icon shows. A tap on a row and a tap on its delete
 * icon are each wrapped in an ItemActionClickListener built with the adapter and the form, with
 * action code 0 and 1 respectively. Group and child ids are plain positions, which is why
 * hasStableIds returns false.
 */
package app.attendance.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import unnamed.ItemActionClickListener
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import app.timekeeping.model.AttendanceGroup
import com.peldato.pplus2.R
import com.peldato.pplus2.databinding.ItemAttendanceFormBinding

class AttendanceFormAdapter(
        val context: Context,
        @JvmField val listener: AttendanceFormListener
) : BaseExpandableListAdapter() {

    /**
     * Assigning a new list does not refresh the list view by itself, because the property has no
     * custom setter; positions passed to the getters below must be valid for the list held at that
     * moment.
     */
    var groups: List<AttendanceGroup> = listOf()

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groups[groupPosition].forms[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
    ): View {
        val itemRowBinding = ItemAttendanceFormBinding.inflate(LayoutInflater.from(context), parent,
                false)

        val form = groups[groupPosition].forms[childPosition]
        val formName = if (form.formRequired) "${form.formName} *" else form.formName
        val spannableString = SpannableString(formName).also {
            // The red span starts where the plain name ends, so a required form named "Leave"
            // gives "Leave *" with indices 5 to 7 in red; for a form that is not required, start
            // equals end and the zero-length span colours nothing.
            val start = form.formName.length
            val end = formName.length
            it.setSpan(ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        itemRowBinding.tvName.text = spannableString

        // Only one icon is shown, in this order of precedence: a finalized form shows the lock
        // even if it is also answered, an answered form shows the check, and any other form with a
        // transactionId shows the draft icon; INVISIBLE keeps the icon's space in the layout.
        when {
            form.isFinalized -> itemRowBinding.ivStatus.apply {
                visibility = VISIBLE
                setImageResource(R.drawable.ic_lock_primary)
            }
            form.isRequiredAnswered -> itemRowBinding.ivStatus.apply {
                visibility = VISIBLE
                setImageResource(R.drawable.ic_check_green)
            }
            form.transactionId != null -> itemRowBinding.ivStatus.apply {
                visibility = VISIBLE
                setImageResource(R.drawable.ic_draft_blue)
            }
            else -> itemRowBinding.ivStatus.visibility = INVISIBLE
        }

        // Finalized forms remove the delete icon with GONE, which frees its space, while forms
        // with no transactionId keep an INVISIBLE placeholder.
        itemRowBinding.ivDelete.visibility = when {
            form.isFinalized -> View.GONE
            form.transactionId != null -> VISIBLE
            else -> INVISIBLE
        }

        itemRowBinding.root.setOnClickListener(ItemActionClickListener(0, this, form))

        itemRowBinding.ivDelete.setOnClickListener(ItemActionClickListener(1, this, form))

        return itemRowBinding.root
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groups[groupPosition].forms.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
    ): View {
        // Inflating with a null parent ignores the layout root's layout params, and that is the
        // lint warning suppressed above.
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_expandable_group, null)
        val tv: TextView = rootView.findViewById(R.id.tvExpandableTitle)
        tv.text = groups[groupPosition].title
        return rootView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
