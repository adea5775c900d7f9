/*
 * Shows a dialog where the user ticks several entries from a list and gets the ticked ones back
 * through a DialogCallback. The constructor stores the request Document, the query parameters, the
 * initial selection and the read-only flag, and reads an optional MAX_VALUE limit. onCreateView
 * then builds the entries from the request summary in one of three ways: it runs the summary as a
 * database query, splits it on "~", or, when it is empty, loads stored note texts. Entries whose
 * names match the initial selection are preselected, and the lists are handed to
 * MultiSelectAdapter, which the toggle button edits. Done sorts the selection by name and sends it
 * as MULTI_CHOICE.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldato.pplus2.R;

import app.dao.RawQueryDao;
import app.database.DatabaseInitializer;
import app.model2.Document;
import app.model2.Note;
import app.model2.Template;
import app.report.pdf.Prefs;
import app.ui.adapters.MultiSelectAdapter;
import app.action.ActionType;
import app.util4.DialogCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;


/*****************************************************************
 *****     MULTI-SELECT DIALOG 	                               ****
 *****************************************************************/

public class MultiSelectDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener{

    public Prefs prefs;
    public View  rootView;
    public ListView listView;

    /**
     * items holds every entry built in onCreateView. selectedItems is passed to the adapter at
     * creation and is the list that Done sorts and returns.
     */
    public ArrayList<Template> items,
            selectedItems;

    public DialogCallback callback;
    public MultiSelectAdapter adapter;
    public Document request;

    public TextView titleView;
    public Button toggleButton;


    /**
     * Cast to an ArrayList of Template when the view is built. Only the names of its entries are
     * used, compared without regard to case.
     */
    public Object initialSelection;

    /**
     * The largest selection allowed, read from the MAX_VALUE extra; 9999 is used when that extra
     * is absent. The toggle button only works as a full Select All / Unselect All switch at that
     * value.
     */
    public int maxValue;

    public boolean readOnly;

    public EditText searchEdit;

    /**
     * Maps a parameter key to a dictionary whose values become arguments of a query summary. The
     * QUERY_PARAM_MAP_KEY extra names which dictionaries are used.
     */
    public HashMap< Object, HashMap<String, String> > queryParams;

    /**
     * Constructor for framework re-creation. It leaves request null, and onCreate uses that to
     * close the dialog.
     */
    public MultiSelectDialog() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -- Restored by the framework without the field and callback it was shown for: close it
        if (request == null) { dismiss(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title feature has to be requested before the dialog gets its content. Touches
        // outside the dialog do not close it, so only Close or Done end it.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        if(rootView==null) { rootView = inflater.inflate(R.layout.item_single_select_dialog, container ); }

        prefs = Prefs.getInstance(getActivity().getBaseContext());

        // The title is looked up in Prefs under a key made from the title lowercased, with each
        // run of whitespace turned into an underscore: "Fuel Type" gives "fuel_type". If that
        // lookup returns null, the raw title is shown.
        titleView = (TextView) rootView.findViewById(R.id.title);						titleView.setText( prefs.getString(request.title.toLowerCase().replaceAll("\\s+", "_")) == null ? request.title : prefs.getString(request.title.toLowerCase().replaceAll("\\s+", "_")) );
        rootView.findViewById(R.id.close).setOnClickListener(this);

        searchEdit = (EditText)rootView.findViewById(R.id.itemText);
            searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        // Read-only mode hides both Done and the toggle, so the dialog can only be closed without
        // returning anything.
        if(readOnly) {
            rootView.findViewById(R.id.done     ).setVisibility(View.GONE);
            rootView.findViewById(R.id.toggleAction).setVisibility(View.GONE);
        } else
        {
            rootView.findViewById(R.id.done     ).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.done     ).setOnClickListener(this);
            toggleButton = (Button)rootView.findViewById(R.id.toggleAction);
            toggleButton    .setVisibility(View.VISIBLE);
            toggleButton    .setOnClickListener(this);
            // The tag records what the next toggle click does: true selects all, false clears.
            toggleButton    .setTag( (Object)true);

            // With a limit set, the button starts as Unselect All with tag false. Label and tag
            // only change when maxValue is 9999, so here every click just clears the selection.
            if(maxValue!=9999) {
                toggleButton.setText("Unselect All");
                toggleButton.setBackgroundResource(R.drawable.red_button_new);
                toggleButton    .setTag( (Object)false);
            }
        }
        items               = new ArrayList<>();
        // A summary containing both "(" and ")" is treated as a query. Any other summary is a
        // "~"-separated list or, when empty, a reference to stored notes.
        boolean shouldBeDBQueryAdapter = request.summary.contains("(") && request.summary.contains(")") ? true : false;

        if(shouldBeDBQueryAdapter) {

            RawQueryDao localDB = DatabaseInitializer.rawQueryDao;
                        // The query only runs if opening leaves a database handle; otherwise items
                        // stays empty.
                        localDB.openDatabase();

            if(localDB.database!=null) {
                // Every parenthesis is stripped, including ones inside the query text itself.
                String queryFormat = request.summary.replace("(","").replace(")","");
                String mapKey      = request.extras.get("QUERY_PARAM_MAP_KEY")!=null ? request.extras.get("QUERY_PARAM_MAP_KEY").toString() : null;
                String queryArgs   = null;


                // Arguments are gathered only when a key list is given and queryParams is
                // non-empty; otherwise queryArgs stays null.
                if(mapKey!=null && queryParams!=null && queryParams.size()>0) {

                    try {
                        // Each comma-separated key picks a dictionary, and all of its values are
                        // appended in HashMap iteration order. For example, keys "a,b" with
                        // a={x:1} and b={y:2} give "1~2". A key with no dictionary throws inside
                        // the try, which leaves queryArgs null.
                        String[] keys = mapKey.toString().split(",");
                        ArrayList<String> args = new ArrayList<String>();

                        for(String key : keys) {
                            HashMap<String, String> dictionary = queryParams.get(key);
                            for(Object o : dictionary.keySet()) { args.add( dictionary.get(o) ); }
                        }
                        if(args.size()>0) { queryArgs = TextUtils.join("~", args); }

                    } catch(Exception e) { e.printStackTrace(); }
                }

                ArrayList data = DatabaseInitializer.rawQueryDao.queryWithArgs(queryFormat, queryArgs);

                // Rows are added through a raw list without a type check. The loops below treat
                // each one as a Template.
                if(data!=null) { for(int i = 0; i<data.size(); i++) { ((ArrayList)items).add(data.get(i));} }
            }

        } else {

            boolean shouldBeCategoryAdapter = false;

            if(request.summary!=null) {
                if(request.summary.length() > 0) {
                    // Empty parts are skipped, so "Red~~Blue" gives two items, Red and Blue.
                    String[] data = request.summary.split("~");
                    for (int i = 0; i < data.length; i++) { if (data[i].length() > 0) { Template template = new Template(); template.name = data[i]; items.add(template); } }
                } else { shouldBeCategoryAdapter = true; }
            } else { shouldBeCategoryAdapter = false; }

            // An empty summary loads the note texts stored under request.timestamp and skips the
            // empty ones.
            if(shouldBeCategoryAdapter) {

                String[] data = null;
                new ArrayList<>();
                ArrayList<Note> notes = DatabaseInitializer.itemValueDao.findByItemId(request.timestamp);
                if(notes!=null) { data = new String[notes.size()]; for(int i = 0; i<notes.size(); i++) { data[i] = notes.get(i).text; } }

                for(int i = 0; data!=null && i<data.length; i++) { if (data[i].length() > 0) { Template template = new Template(); template.name = data[i]; items.add(template); } }
            }
        }

        selectedItems       = new ArrayList<>();

        ArrayList<Template> usedItems = (ArrayList<Template>)initialSelection;

        // Preselects each item whose name matches any initial entry, ignoring case. The break adds
        // an item at most once even when several entries match it.
        for(Template item : items) { for(Template usedItem : usedItems) { if(usedItem.name.equalsIgnoreCase(item.name)) { selectedItems.add(item); break; } } }

        listView = (ListView) rootView.findViewById(R.id.itemSingleSelectList);
        adapter  = new MultiSelectAdapter(getActivity(), items, selectedItems, readOnly, maxValue); // -- Templates as DataSource
        listView .setAdapter(adapter);
        listView .setClickable(true);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {

            // Close dismisses without calling the callback.
            case R.id.close: { dismiss(); } break;
            case R.id.done : {

                dismiss();

                // Sorts in place by name using case-sensitive compareTo, so "Zebra" comes before
                // "apple".
                Collections.sort(selectedItems, new Comparator() { @Override public int compare(Object o1, Object o2) { return ((Template)o1).name.compareTo(((Template)o2).name); } } );

               // The callback receives the sorted selectedItems list itself, after the dialog has
               // been dismissed.
               callback.onConfirm(ActionType.MULTI_CHOICE, (Object)selectedItems);

            } break;
            case R.id.toggleAction: {

                     // The Boolean tag set in onCreateView picks between select-all and clear.
                     boolean select = (boolean)v.getTag();

                     // The selection is always cleared first, so select-all never adds duplicates.
                     adapter.selectedItems.clear();

                     // Every item is added only when the tag says select and the adapter's
                     // maxSelection is 9999.
                     if(select && adapter.maxSelection==9999) { for(Template item : adapter.items) { adapter.selectedItems.add(item); } }

                     /// -- Update/reset the array of selected items
                     adapter.notifyDataSetChanged();

                     // The label flips only in unlimited mode. The first click selects everything
                     // and turns the button red with tag false; the next click clears the
                     // selection and turns it blue with tag true.
                     if(maxValue==9999) {
                         if (select) { toggleButton.setText("Unselect All"); toggleButton.setBackgroundResource(R.drawable.red_button_new ); toggleButton.setTag( (Object)false); }
                         else        { toggleButton.setText("Select All"  ); toggleButton.setBackgroundResource(R.drawable.blue_button_new); toggleButton.setTag( (Object)true ); }
                     }

                  } break;
         }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {  return; }
        // Width is 90% of the display width, truncated to an int: 1080 pixels gives 972. The
        // height fills the screen.
        Display display = ((android.view.WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width   = (int) (size.x * 0.9);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * request.extras must be non-null here, because MAX_VALUE is looked up in it.
     */
    public MultiSelectDialog(DialogCallback callback, Document request, HashMap< Object, HashMap<String, String> > queryParams, Object selection, boolean readOnly)
    {
        this.request   = request;
        this.callback  = callback;
        this.queryParams = queryParams;
        this.readOnly  = readOnly;
        this.initialSelection = selection;

        // MAX_VALUE is parsed from its string form, so a non-numeric value throws
        // NumberFormatException.
        this.maxValue = request.extras.containsKey("MAX_VALUE") ? Integer.parseInt(request.extras.get("MAX_VALUE").toString()) : 9999;
    }
}
