/*
 * Shows Templates sorted by name and displays a check image on each row whose name matches an
 * entry of the selected list, ignoring case. Tapping a row toggles it in that selected list,
 * unless readOnly is set. A template is added only while fewer than maxSelection templates are
 * selected. The selected list is the same object the caller passed in, so the caller sees every
 * change made to it.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldato.pplus2.R;

import app.model2.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiSelectAdapter extends BaseAdapter implements View.OnClickListener {
    public List<Template> items, allItems;
	public List<Template> selectedItems;
	
	public Context context;
	public int maxSelection;
	public boolean readOnly;
	
	public MultiSelectAdapter(
			Context c, ArrayList<Template> items, 
			ArrayList<Template> selectedItems, 
			boolean readOnly, 
			int maxSelection) {
		this.context = c;
		this.items = items;
		// The copy is made before sorting, so allItems keeps the order the caller gave.
		this.allItems = new ArrayList<Template>(this.items);
		this.selectedItems = selectedItems;
		this.readOnly = readOnly;
		this.maxSelection = maxSelection;

        // sort items
		Collections.sort(this.items, new ItemComparator(this));
	}

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	View v = convertView;
    	TextView caption = null;
    	ImageView selected = null;
    	
    	if (v == null) {
    		LayoutInflater inflater = (LayoutInflater) 
    				this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		v = inflater.inflate(R.layout.item_single_select_row, null);
    	}
    	caption = (TextView)v.findViewById(R.id.caption);
    	selected = (ImageView)v.findViewById(R.id.selected);
    	
    	Template item = items.get(position);
    	caption.setText(item.name);
    	
    	// if this item is present in selectedItems, indicate that
        boolean isSelected = false;
        String s = item.name;
    	// Selection is matched by name ignoring case, not by object identity, so "Pump" and "pump"
    	// count as the same template.
    	for (Template t : selectedItems) {
    		if (t.name.equalsIgnoreCase(s)) {
    			isSelected = true;
                break;
            }
    	}
    	if (isSelected) {
    		selected.setVisibility(View.VISIBLE);
	    }
    	else {
	    		selected.setVisibility(View.INVISIBLE);
    	}
    	
    	
    	// The tag is set again on every bind, so a recycled row always gives onClick the template
    	// it currently shows.
    	v.setTag(item);
    	v.setOnClickListener(this);
    	
    	return v;
    }
    
	public void onClick(View v) {
    	if (this.readOnly == true) {
    		return;
    	}
    	
    	Template item = (Template)v.getTag();
    	boolean isSelected = false;
    	ImageView selected = (ImageView)v.findViewById(R.id.selected);
    	// The loop breaks right after remove, so it never iterates further over the modified list.
    	for (Template t : selectedItems) {
    		if (t.name.equalsIgnoreCase(item.name)) {
    			isSelected = true;
    			selectedItems.remove(t);
    			selected.setVisibility(View.INVISIBLE);
    			break;
    		}
    	}
    	// A template removed above is not added back. With maxSelection 2 and two templates
    	// selected, tapping a third does nothing, and with maxSelection 0 nothing is ever added.
    	if (isSelected == false && maxSelection > selectedItems.size()) {
    		selectedItems.add(item);
    		selected.setVisibility(View.VISIBLE);
    	}
    }

}
