/*
 * Shows one list row per Link, using a map from each Link to a list of strings. Each row shows the
 * link url as its title and reads the first three strings of the mapped list. The first string is
 * a total, shown after a label. The second and third go into the required and optional views, and
 * each of those is hidden when its text ends in the digit 0.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldato.pplus2.R;

import app.model2.Link;
import app.report.pdf.Prefs;

import java.util.ArrayList;
import java.util.HashMap;

public class FieldCountAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public ArrayList<Link> items;
	public HashMap<Link, ArrayList<String>> details;
	public Context context;
	public Prefs preferences;
	
	public FieldCountAdapter(
			Context c, 
			ArrayList<Link> items, 
			HashMap<Link, ArrayList<String>> details) {
		
		this.context = c;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.details = details;
		this.preferences = Prefs.getInstance(this.context);
	}

	public int getCount() {
		return items.size();
	}

	public long getItemId(int position) {
		// Every row reports id 0, which agrees with hasStableIds returning false.
		return 0;
	}

	public Object getItem(int position) {
		return details.get(items.get(position));
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getView(int position, View c, ViewGroup g) {
		View v = c;
		
		if (v == null) {
			v = inflater.inflate(R.layout.field_count, null);
		}

		TextView title = (TextView)v.findViewById(R.id.title);
		TextView total = (TextView)v.findViewById(R.id.total);
		TextView required = (TextView)v.findViewById(R.id.required);
		TextView optional = (TextView)v.findViewById(R.id.optional);
		
		Link l = items.get(position);
		new StringBuilder().append(l.url);
		// details must map every link in items to a list of at least three strings, because each
		// of the three is read below without any check.
		ArrayList<String> value = details.get(l);
		final String val = l.url.toString();
		
		title.setText(val);
		// The label is the stored "total" preference when it is set, otherwise the string
		// resource. For example, a label of "Total: " and a value of "12" shows "Total: 12".
		total.setText(
				(preferences.prefs.getString("total",null) == null 
						? context.getResources().getString(R.string.total) 
						: preferences.prefs.getString("total",null)) + value.get(0));
		String check = value.get(0);
		check = check.trim();
		
		// The total row is hidden when the first string is blank after trimming, even though its
		// text was set above.
		if (value.get(0).trim().length() <= 0) {
			total.setVisibility(View.GONE);
		} else {
			total.setVisibility(View.VISIBLE);
		}
		
		// Only the last character is compared, so "10" hides the view and "15" shows it. The
		// string must not be empty, or substring gets a start of -1.
		if (value.get(1).substring(value.get(1).length() - 1, value.get(1).length()).equals("0")) {
			required.setVisibility(View.GONE);
		} else {
			required.setVisibility(View.VISIBLE);
			required.setText(value.get(1));
		}
		
		if (value.get(2).substring(value.get(2).length() - 1, value.get(2).length()).equals("0")) {
			optional.setVisibility(View.GONE);
		} else {
			optional.setVisibility(View.VISIBLE);
			optional.setText((CharSequence) value.get(2));
		}
 
		return v;
	}

}
