/*
 * Shows values from a category-to-values map, grouped by category, and lets the user tap one to
 * use as a filter. onCreateView keeps only the categories that have a non-empty value list, feeds
 * them to GroupedListAdapter and expands every group. Tapping a value sends a one-entry map from
 * that category to the value as FILTER, then closes the dialog. A shown flag is set by show and
 * cleared by onDismiss, so the dialog cannot be shown twice at once.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.peldato.pplus2.R;

import app.model2.Account;
import app.model2.Link;
import app.report.pdf.Prefs;
import app.ui.adapters.GroupedListAdapter;
import app.action.ActionType;
import app.util4.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class RequiredFieldsDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener {

    public View rootView;
    public DialogCallback callback;
    public ArrayList<Link> categories;
    public GroupedListAdapter adapter;
    public ExpandableListView requiredList;
    public HashMap<Link, ArrayList<String>> selectedValues;
    public Prefs prefs;
    public TextView titleView;
    /**
     * True from show until onDismiss; show returns early while it is set.
     */
    public boolean shown = false;

    public RequiredFieldsDialog(Account account, ArrayList<Link> categories, HashMap<Link, ArrayList<String>> selectedValues, DialogCallback callback) {

        this.categories     = categories;
        this.selectedValues = selectedValues;
        this.callback       = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void show(androidx.fragment.app.FragmentManager fm, String tag){

        if(shown){
            return;
        }
        // The tag argument is not passed on, so the dialog is always shown with a null tag.
        super.show(fm, null);
        shown = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // A reused view may still be attached to its previous container. A View can have only one
        // parent, so it is detached before being returned again.
        if(rootView==null) { rootView = inflater.inflate(R.layout.required_field_dialog, container ); }
        else if(rootView.getParent() instanceof ViewGroup) { ((ViewGroup) rootView.getParent()).removeView(rootView); }

        prefs = Prefs.getInstance(getActivity().getBaseContext());

        titleView = (TextView) rootView.findViewById(R.id.title);
        // The title comes from the stored "required_fields" string and falls back to the
        // required_field resource when that is null.
        titleView.setText( prefs.prefs.getString("required_fields", null) == null ? getActivity().getResources().getString(R.string.required_field) : prefs.prefs.getString("required_fields", null) );

        rootView.findViewById(R.id.close        ).setOnClickListener(this);

        requiredList = (ExpandableListView) rootView.findViewById(R.id.requiredList);

        ArrayList<Link> requiredCategories = new ArrayList<Link>();
        // Groups keep the order of categories. A category that is missing from the map, or whose
        // list is empty, is left out.
        for (int i = 0; i < categories.size(); i++) {
            if(selectedValues.containsKey(categories.get(i))){
                if(selectedValues.get(categories.get(i)).size()>0){
                    requiredCategories.add(categories.get(i));
                }
            }
        }


        int size = requiredCategories.size();

        adapter = new GroupedListAdapter(getActivity(),  requiredCategories , selectedValues);
        requiredList.setAdapter(adapter);

        requiredList.setOnChildClickListener(this);
        int groupCount = adapter.getGroupCount();
        // Counts from 1 and expands i-1, so groups 0 to groupCount-1 are all opened.
        for(int i = 1; i <= groupCount; i++){ //expand all
            requiredList.expandGroup(i-1);
        }

        return rootView;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // groupPosition indexes the adapter's groups, which are the filtered categories, not the
        // original list.
        Link category = adapter.groups.get(groupPosition);
        String mandatoryValue = adapter.getChild(groupPosition, childPosition).toString();

        // The filter holds exactly one entry: the tapped category mapped to the child's toString
        // value.
        HashMap filter = new HashMap();
        filter.put(category, mandatoryValue);
        callback.onConfirm(ActionType.FILTER, filter);
        dismiss();

        // Returning false reports the click to the list view as not handled.
        return false;
    }

    @Override
    public void onClick(View v) { if(v.getId()==R.id.close) { dismiss(); } }

    @Override
    public void onDismiss(final DialogInterface dialog){
        // Reset before the superclass call so the dialog can be shown again later.
        shown = false;
        super.onDismiss(dialog);
    }

}
