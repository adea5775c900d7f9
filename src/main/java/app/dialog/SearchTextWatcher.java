/*
 * Filters a multi-select dialog's list as the user types. On each change, the adapter's visible
 * items are rebuilt from its full list by a case-insensitive name match, then sorted and
 * refreshed.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import app.model2.Template;
import app.ui.adapters.ItemComparator;
import app.ui.adapters.MultiSelectAdapter;

import java.util.Collections;
import java.util.Locale;

public class SearchTextWatcher implements TextWatcher {
	public final MultiSelectDialog owner;

	public SearchTextWatcher(MultiSelectDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void afterTextChanged(Editable e) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence e, int start, int before, int count) {
		MultiSelectAdapter adapter = owner.adapter;
		//refill the filtered list from all items
		adapter.items.clear();
		for(Template current : adapter.allItems) {
			if(current.name.toLowerCase(Locale.getDefault()).contains(e.toString().toLowerCase(Locale.getDefault()))){
				try {
					// Each match is added as current.clone(); if cloning throws, that item is left
					// out.
					adapter.items.add((Template) current.clone());
				} catch (CloneNotSupportedException ex) {
					ex.printStackTrace();
				}
			}
		}

		Collections.sort(adapter.items, new ItemComparator(adapter));
		adapter.notifyDataSetChanged();
	}
}
