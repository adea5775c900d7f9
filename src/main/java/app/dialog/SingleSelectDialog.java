/*
 * Shows a searchable list and returns the single entry the user taps, through a DialogCallback, as
 * SINGLE_CHOICE. loadItems builds the entries from the request summary in one of four ways: it
 * runs the summary as a database query when it has parentheses, reads a query-parameter dictionary
 * named in braces, splits a "~"-separated list, or, when the summary is empty, loads stored note
 * texts. onCreateView hides the Done and toggle buttons, then passes the loaded list to showItems.
 * showItems creates a SingleSelectAdapter with the selection mode and makes this dialog the list's
 * click listener. Text changes in the search box go to a SingleSelectSearchTextWatcher that holds
 * this dialog.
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
import android.widget.AdapterView;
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
import app.ui.adapters.SingleSelectAdapter;
import app.action.ActionType;
import app.util4.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;


/*****************************************************************
 *****     			SINGLE-SELECT DIALOG 		            *****
 *****************************************************************/
public class SingleSelectDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public Prefs prefs;
    public View  rootView;
    public ListView listView;

    public ArrayList<Template> items;

    public DialogCallback callback;
    public Document request;

    public TextView titleView;
    /**
     * Both buttons are hidden in onCreateView, so tapping a row is the only way to return a
     * choice.
     */
    public Button   doneButton,
                    actionButton;

    // -- Search

    public EditText searchEdit;

    /**
     * Passed unchanged to each SingleSelectAdapter that showItems creates.
     */
    public    String selectionMode;
    public SingleSelectAdapter adapter;

    /**
     * Maps a parameter key to a dictionary of values, used for query arguments and for braced
     * links in the summary.
     */
    public HashMap< Object, HashMap<String, String> > queryParams;

    /**
     * Constructor for framework re-creation. It leaves request null, so onCreate closes the
     * dialog.
     */
    public SingleSelectDialog() {}

    public SingleSelectDialog(  DialogCallback callback, Document request, HashMap< Object, HashMap<String, String> > queryParams, String selectionMode) {

        this.request   = request;
        this.callback  = callback;
        this.queryParams = queryParams;
        this.selectionMode = selectionMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -- Restored by the framework without the field and callback it was shown for: close it
        if (request == null) { dismiss(); }
    }

    /**
     * Rebuilds items from scratch on every call and returns that same list, which onItemClick
     * later indexes.
     */
    public final ArrayList<Template> loadItems() {

        items = new ArrayList<>();

        // Parentheses take precedence over braces, so a summary with both is run as a query.
        boolean shouldBeDBQueryAdapter = request.summary.contains("(") && request.summary.contains(")") ? true : false;

        if(shouldBeDBQueryAdapter) {

            RawQueryDao   localDB = DatabaseInitializer.rawQueryDao;
                          localDB.openDatabase();

            if(localDB.database!=null) {
                // Every parenthesis is stripped, including ones inside the query text itself.
                String queryFormat = request.summary.replace("(","").replace(")","");
                String mapKey      = request.extras.get("QUERY_PARAM_MAP_KEY")!=null ? request.extras.get("QUERY_PARAM_MAP_KEY").toString() : null;
                String queryArgs   = null;


                if(mapKey!=null && queryParams!=null && queryParams.size()>0) {

                    try {
                        // Each comma-separated key picks a dictionary, and its values are joined
                        // with "~" in HashMap iteration order; keys "a,b" with a={x:1} and b={y:2}
                        // give "1~2". A missing key throws inside the try, which leaves queryArgs
                        // null.
                        String[] mapKeys = mapKey.split(",");
                        ArrayList<String> queryArgList = new ArrayList<String>();

                        for(String queryParamKey : mapKeys) {
                            HashMap<String, String> dictionary = queryParams.get(queryParamKey);
                            for(Object o : dictionary.keySet()) { queryArgList.add(dictionary.get(o)); }
                        }
                        if(queryArgList.size()>0) { queryArgs = TextUtils.join("~", queryArgList); }

                    } catch(Exception e) { e.printStackTrace(); }

                }

                ArrayList data = DatabaseInitializer.rawQueryDao.queryWithArgs(queryFormat, queryArgs);

                // Rows are added through a raw list without a type check.
                if(data!=null) { for(int i = 0; i<data.size(); i++) { ((ArrayList)items).add(data.get(i));} }
            }

        } else if(request.summary.contains("{") && request.summary.contains("}")) {

            // -- Template link: values of the linked query parameter, or the link itself
            int index    = request.summary.lastIndexOf("{");
            // Uses the last "{" and the last "}", so "Pick {site}" gives the link "site".
            int lastPos  = request.summary.lastIndexOf("}");
            String link  = request.summary.substring(index + 1, lastPos);

            // When queryParams has the link as a key, each value of that dictionary becomes an
            // item, in HashMap order. Otherwise the link text alone becomes the only item.
            if(queryParams.containsKey(link)) {
                HashMap<String, String> dictionary = queryParams.get(link);
                for(Object key : dictionary.keySet()) {
                    Template template = new Template(); template.name = dictionary.get(key);
                    items.add(template);
                }
            } else { Template template = new Template(); template.name = link; items.add(template); }

        } else {

            boolean shouldBeCategoryAdapter = false;

            if(request.summary!=null) {
                if(request.summary.length() > 0) {
                    String[] data = request.summary.split("~");
                    // Empty parts are skipped, so "Red~~Blue" gives two items, Red and Blue.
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

        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

          // The title feature has to be requested before the dialog gets its content. Touches
          // outside the dialog do not close it.
          getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
          getDialog().setCanceledOnTouchOutside(false);

          if(rootView==null) { rootView = inflater.inflate(R.layout.item_single_select_dialog, container ); }



          prefs = Prefs.getInstance(getActivity().getBaseContext());

          // The title is looked up in Prefs under the title lowercased, with each run of
          // whitespace turned into an underscore: "Fuel Type" gives "fuel_type". If that lookup
          // returns null, the raw title is shown.
          titleView = (TextView) rootView.findViewById(R.id.title);						titleView.setText( prefs.getString(request.title.toLowerCase().replaceAll("\\s+", "_")) == null ? request.title : prefs.getString(request.title.toLowerCase().replaceAll("\\s+", "_")) );
          rootView.findViewById(R.id.toggleAction).setVisibility(View.GONE);
          rootView.findViewById(R.id.close).setOnClickListener(this);

          doneButton   =  (Button)rootView.findViewById(R.id.done);
          doneButton   .setVisibility(View.GONE);
          actionButton =  (Button)rootView.findViewById(R.id.toggleAction);
          actionButton .setVisibility(View.GONE);

          searchEdit = (EditText)rootView.findViewById(R.id.itemText);
          searchEdit.addTextChangedListener(new SingleSelectSearchTextWatcher(this));

          // Each view creation reloads items before showing them.
          showItems(loadItems());

        return rootView;
    }

    /**
     * Replaces the list's adapter with a new one over the given list and sets the click listener
     * again each time.
     */
    public final void showItems(ArrayList<Template> filtered) {

          listView = (ListView) rootView.findViewById(R.id.itemSingleSelectList);
          adapter  = new SingleSelectAdapter(getActivity(), filtered, this.selectionMode );
          listView .setAdapter(adapter);
          listView .setClickable(true);
          listView .setOnItemClickListener(this);
    }

    /**
     * Close dismisses without calling the callback.
     */
    @Override
    public void onClick(View v) { if(v.getId()==R.id.close) { dismiss(); } }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The dialog is dismissed before the callback runs. The returned object is the element of
        // items at the tapped position.
        dismiss();

        Object held  = items.get(position);

        callback.onConfirm(ActionType.SINGLE_CHOICE, held);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {  return; }
        Display    display = ((android.view.WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point      size    = new Point();
        display.getSize(size);
        // Width is 90% of the display width, truncated to an int: 1080 pixels gives 972. The
        // height fills the screen.
        int width   = (int) (size.x * 0.9);

        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
