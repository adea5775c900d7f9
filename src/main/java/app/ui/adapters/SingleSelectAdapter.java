/*
 * Shows Templates by name and marks every row whose name matches selectedValue, ignoring case.
 * selectedValue is read on each bind, so changing it and redrawing the list moves the mark.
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

public class SingleSelectAdapter extends BaseAdapter {
    public ArrayList<Template> items;
	public Context context;
	/**
	 * Must be non-null, because getView calls equalsIgnoreCase on it.
	 */
	public String selectedValue;
	
	public SingleSelectAdapter(Context context, ArrayList<Template> items, String selectedValue) {
		this.context = context;
		this.items = items;
		this.selectedValue = selectedValue;
	}

	public int getCount() {
		return items.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

    public View getView(int position, View c, ViewGroup g) {
    	View v = c;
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
    	
    	// if this item matches the selected value, indicate that
        boolean isSelected = false;
    	// All rows with a matching name get the mark, so duplicate names are all marked.
    	if (selectedValue.equalsIgnoreCase(item.name)) {
			isSelected = true;
        }
    	if (isSelected) {
    		selected.setVisibility(View.VISIBLE);
	    }
    	else {
	    	// INVISIBLE keeps the image's space, so a row has the same layout whether or not it is
	    	// marked.
	    	selected.setVisibility(View.INVISIBLE);
    	}
    	
        return v;
    }
}
