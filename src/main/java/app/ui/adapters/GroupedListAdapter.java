/*
 * Expandable list with one group per Link, whose children are the strings mapped to that link. A
 * group header shows the link url and its child count in parentheses. A child string is split at
 * each yen sign. The text before the first yen sign fills the required view, and the rest, with
 * its yen signs kept, fills the property view. Child rows keep the required view's original
 * margins in its tag, so a recycled row can get them back after the no-yen case has replaced them.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldato.pplus2.R;

import app.model2.Link;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupedListAdapter extends BaseExpandableListAdapter {
	public LayoutInflater inflater;
	public ArrayList<Link> groups;
	public HashMap<Link, ArrayList<String>> dataByGroup;
	
	public GroupedListAdapter(Context context, 
			ArrayList<Link> groups, 
			HashMap<Link, ArrayList<String>> dataByGroup) {
		
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.dataByGroup = dataByGroup;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int position) {
		// A group's id is the link's key field.
		return groups.get(position).key;
	}

	public int getChildrenCount(int groupPosition) {
		// A link missing from the map gives zero children instead of a lookup on null.
		if (dataByGroup.get(groups.get(groupPosition)) == null) return 0;
		return dataByGroup.get(groups.get(groupPosition)).size();
	}

	public Object getGroup(int position) {
		return groups.get(position);
	}
	
	@Override
	public View getGroupView(int position, boolean isExpanded, View view, ViewGroup parent) {
		View v = view;

		Link l = groups.get(position);
		TextView title = null;
		if (v == null) {
			v = inflater.inflate(R.layout.required_list_header_row, null);
		}
		title = (TextView)v.findViewById(R.id.title);
		
		StringBuilder sb = new StringBuilder();
		sb.append(l.url);
		
		int itemCount = 0;
		// For a url "Site" with three mapped strings the header reads "Site (3) ". With no entry
		// in the map it reads "Site (0) ".
		if (dataByGroup.containsKey(l)) {
			itemCount = dataByGroup.get(l).size();
			sb.append(" (");
			sb.append(String.valueOf(itemCount));
			sb.append(") ");
		} else {
			sb.append(" (0) ");
		}
		title.setText(sb);
		
		return v;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
			ViewGroup parent) {

		View v = view;
		
        TextView required = null;
        TextView property = null;

        if (v == null) {
        	// The margins are saved only right after inflation, before any margin change, so the
        	// tag always holds the layout's own values.
        	v = inflater.inflate(R.layout.required_list_row, null);
        	View r = v.findViewById(R.id.required);
        	LinearLayout.LayoutParams p0 = (LinearLayout.LayoutParams) r.getLayoutParams();
        	r.setTag(new int[] {p0.leftMargin, p0.topMargin, p0.rightMargin, p0.bottomMargin});
        }

        Link l = groups.get(groupPosition);
        // When the group has no entry in the map, a recycled row keeps the text it showed before.
        if (dataByGroup.containsKey(l)) {
        	String item = dataByGroup.get(l).get(childPosition);
        	// The marker is placed before each yen sign, so the split keeps the sign at the start
        	// of every later piece. For example, "Name¥Color" becomes "Name~~~~¥Color" and then
        	// ["Name", "¥Color"].
        	item = item.replace("¥", "~~~~¥");
        	String[] fields = item.split("~~~~");
            required = (TextView)v.findViewById(R.id.required);
            property = (TextView)v.findViewById(R.id.property);
            
            required.setText(fields[0]);
            // With no yen sign, the required view gets fixed margins of 10 and the property view
            // is hidden. Otherwise the saved margins are restored and the property view is shown.
            if (fields.length <= 1) {
    			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) required.getLayoutParams();
    			p.setMargins(10, 10, 10, 10);
    			required.setLayoutParams(p); 				
    			property.setVisibility(View.GONE);
            } else {
    			int[] m = (int[]) required.getTag();
    			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) required.getLayoutParams();
    			p.setMargins(m[0], m[1], m[2], m[3]);
    			required.setLayoutParams(p);
    			property.setVisibility(View.VISIBLE);
            }
            
            StringBuilder sb = new StringBuilder();
            // The remaining pieces are joined again, so "A¥B¥C" puts "¥B¥C" in the property view.
            for (int i=1; i< fields.length; i++) {
            	sb.append(fields[i]);
            }
            property.setText(sb.toString());
        }

		return v;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return dataByGroup.get(groups.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
