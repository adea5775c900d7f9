/*
 * Lists categories, with the adapter given each category's string list, and returns the tapped
 * category to the callback with PROCEED. The title comes from the stored "fields" preference,
 * falling back to a string resource when none is stored. Close only dismisses.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.action.ActionType;
import app.model2.Account;
import app.model2.Link;
import app.report.pdf.Prefs;
import app.ui.adapters.FieldCountAdapter;
import app.util4.DialogCallback;

import com.peldato.pplus2.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FieldListDialogFragment extends androidx.fragment.app.DialogFragment  implements View.OnClickListener, AdapterView.OnItemClickListener {
	public View rootView;
	public TextView titleView;
	public Prefs settings;
	public ListView listView;
	public FieldCountAdapter adapter;
	public DialogCallback listener;
	public ArrayList<Link> categories;
	public HashMap<Link, ArrayList<String>> categoryMap;
	
	public FieldListDialogFragment(Account account, ArrayList<Link> categories, HashMap<Link, ArrayList<String>> categoryMap, DialogCallback callback) {
		this.categories = categories;
		this.categoryMap = categoryMap;
		this.listener = callback;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Feature requests must come before the window gets content, so this runs ahead of
		// inflation.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		if(rootView == null){
			rootView = inflater.inflate(R.layout.field_dialog, container);
		}
		
		settings = Prefs.getInstance(getActivity().getBaseContext());
        titleView = (TextView)rootView.findViewById(R.id.title);
        // A stored title wins; with no stored value, the default category list string is shown.
        titleView.setText(settings.prefs.getString("fields", null)  == null ? getString(R.string.category_list) : settings.prefs.getString("fields", null));
        
        View closeButton = rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.requiredList);
        // The adapter gets the same list that onItemClick indexes, so row positions match list
        // positions.
        adapter = new FieldCountAdapter(getActivity(), categories, categoryMap);
        listView.setAdapter(adapter);
        listView.setClickable(true);
        listView.setOnItemClickListener(this);
        return rootView;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.close){
			dismiss();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismisses before calling back. The position maps straight to categories; for example,
		// the third row passes categories.get(2).
		dismiss();
		listener.onConfirm(ActionType.PROCEED, categories.get(position));
	}
}
