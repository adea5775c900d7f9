package app.form.view2;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.peldato.pplus2.R;

import app.action.ActionType;
import app.dao.RawQueryDao;
import app.database.DatabaseInitializer;
import app.datepicker.DatePickerFragment;
import app.dialog.SingleSelectDialog;
import app.model2.Account;
import app.model2.Document;
import app.model2.Link;
import app.model2.Node;
import app.model2.Note;
import app.model2.Settings2;
import app.report.pdf.SyncUtils;
import app.timepicker.TimePickerDialog2;
import app.util4.DialogCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the grid views of form items and receives the dialog, picker, click and focus callbacks
 * that their cells raise.
 */
public class ItemViewBuilder implements DialogCallback, OnClickListener, OnLongClickListener, DatePickerFragment.Callback, TimePickerDialog2.TimePickerListener,
		OnFocusChangeListener {

    public Fragment fragment;

    public Link formInfo;
    public Account form;
	public boolean isLoaded;
    public LayoutInflater inflater;
	public DialogCallback changeListener;
	public boolean editable, editable2;
	public int pageIndex, itemIndex;
	public Object pendingValue;
	/**
	 * This map is static, so every builder reads and writes the same prices keyed by row priority.
	 */
	public static HashMap<Long, Double> answerValues;
	public HashMap<Object, HashMap<String, String>> choiceProperties;
	public HashMap<Integer, String> answerTexts;
	public File imageFile = null;
	public boolean showWarnings = false;
	public boolean hasWarning = false;
	public boolean flagN = false;
	
	/**
	 * Builds the grid view of an item: its criteria rows, its choice columns and the saved answers.
	 */
	public View createItemView(Document item, final long pageId) {
		View header = inflater.inflate(R.layout.item_product_grid, null);

        if (!isLoaded)
		    bindItemHeader(header, item);
        else
            header.findViewById(R.id.itemHeader).setVisibility(View.GONE);


        ImageView openButton = (ImageView) header.findViewById(R.id.open);
		openButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Setting isLoaded before the save means a rebuild shows every column, including
                // those past COLUMN_COUNT, and hides the item header.
                isLoaded = true;

                // The save is requested before the dialog task starts, so the dialog works from
                // the current answers.
                changeListener.onConfirm(ActionType.SAVE, 99);
                new ShowDialogTask(item, pageId).execute();
			}
		});

		hasWarning = hasComments(item);
        
        ArrayList<Document> answers5 = new ArrayList<>();

        // Ang rows ug cols mao ang mga columns ug cells sa criteria: ang mga fields sa NOTES.
        ArrayList<Note> additionalCriterias = DatabaseInitializer.criteriaDao.findByItem(item.timestamp);
        boolean isQueryBased = false;
        String itemSummary;

            Object queryObj = item.extras.get("USE_QUERY");

            if (queryObj != null) {
                // USE_QUERY is stored as an integer string, and it is converted to a flag through
                // SyncUtils.
                isQueryBased = SyncUtils.toBoolean(Integer.valueOf(queryObj.toString()));
            }

            LinearLayout itemHeader = (LinearLayout) header.findViewById(
                    R.id.itemCriteriaContainer);

            EditText itemHeaderText = new EditText(fragment.l());
            itemHeaderText.setEnabled(false);
            String[] headers = null;
            if (isQueryBased) {
                // When criteria notes exist, the first note's text is the SQL. Otherwise the item
                // summary is the SQL.
                if (additionalCriterias != null)
                    itemSummary = additionalCriterias.get(0).text;
                else
                    itemSummary = item.summary;
                // RawQuery ang gamiton ni nga part.
                String query = itemSummary;
                ArrayList<HashMap<String, ArrayList<String>>> result_set = null;
                RawQueryDao rawQueryDao = DatabaseInitializer.userDao;
                rawQueryDao.openDatabase2();
                try {
                    // A failed query is only logged. result_set then stays null, so no criteria
                    // rows and no choice rows are built.
                    result_set = rawQueryDao.readRows(rawQueryDao.database13.rawQuery(
                            query.toString(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result_set != null) {
                    int i = 0;
                    ArrayList<String> row;
                    String rowValue;
                    additionalCriterias = new ArrayList<>();
                    StringBuilder b1 = new StringBuilder();
                    for (i = 0; i < result_set.size(); i++) {  // Kani x rows.
                        // Each row map is keyed by its own index as a string, so row 0 is under
                        // "0", row 1 under "1", and so on.
                        row = result_set.get(i).get(String.valueOf(i));
                        Note note = new Note();
                        // b1 is reset for every row, so the headers come from the last row's even
                        // columns only.
                        b1 = new StringBuilder();
                        rowValue = "";
                        for (int t = 0; t < row.size(); t++) {  // Kani x cols.
                            // Odd columns make the row text, even columns the headers.
                            if (t % 2 != 0) {
                                // An empty value is stored as a space. Otherwise String.split
                                // drops a trailing empty field and the row would have fewer
                                // columns than the header.
                                if (row.get(t).equals(""))
                                    rowValue += " ";
                                rowValue += (row.get(t));
                                rowValue += "~";
                            } else {
                                if (row.get(t).equals(""))
                                    b1.append(" ");
                                b1.append(row.get(t));
                                b1.append("~");
                            }
                            if (t == 1)
                                note.priority = Integer.valueOf(row.get(t));
                        }
                        rowValue.toString();
                        note.text = rowValue.toString();
                        additionalCriterias.add(note);
                    }
                    String s = b1.toString();
                    // With no rows, b1 stays empty and the split yields a single empty header.
                    headers = s.split("~");
                } else {
                    additionalCriterias = null;
                    headers = null;
                }
            }

        // Without criteria there is no header row, and the choice loop below builds no cell rows.
        if (additionalCriterias != null) {
            LinearLayout row = new LinearLayout(fragment.l());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBackgroundResource(R.drawable.gray_with_border);

            Object objHeader = item.extras.get("GRID_HEADER");
            // A GRID_HEADER extra overrides the headers taken from the query result.
            if (objHeader != null) {
                objHeader.toString();
                headers = objHeader.toString().split("~");
            }

            LinearLayout.LayoutParams colParams;
            if (headers != null) {
                for (int k = 0; k < headers.length; k++) {
                    colParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    LinearLayout cell = new LinearLayout(fragment.l());
                    cell.setBackgroundResource(R.drawable.header_gray_with_border);
                    TextView cellText2 = new TextView(fragment.l());
                    String cellHeader = headers[k];
                    cellText2.setText(headers[k]);
                    cellText2.setTextSize(16);
                    cellText2.setGravity(Gravity.CENTER);
                    cellText2.setSingleLine(false);
                    cellText2.setHorizontallyScrolling(false);
                    cellText2.setPadding(10, 10, 10, 10);
                    cellText2.setTextColor(fragment.l().getResources().getColor(R.color.default_form_category_title_color));
                    cell.addView(cellText2, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    row.addView(cell, colParams);
                }
            }

            colParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 80);
            itemHeader.addView(row, colParams);

            Object defPriceIndexObj = item.extras.get("DEFAULT_PRICE_INDEX");
            int defPriceIndex = 0;
            Object defColIndexObj = item.extras.get("DEFAULT_COLUMN_SIZE");
            int defColIndex = 0;
            if (defColIndexObj != null)
                defColIndex = Integer.valueOf(defColIndexObj.toString());

            colParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 100, 1);
            for (int i = 0; i < additionalCriterias.size(); i++) {  // Kani x rows.

                    row = new LinearLayout(fragment.l());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    // A trailing "~" adds no empty last column, because split drops trailing empty
                    // fields.
                    String[] cols = additionalCriterias.get(i).text.split(
                            "~");  // i = k rows; cols = n cols.
                    for (int j = 0; j < cols.length; j++) {
                        LinearLayout cell = new LinearLayout(fragment.l());
                        cell.setBackgroundResource(R.drawable.white_with_border);
                        TextView cellText3 = new TextView(fragment.l());
                        cellText3.setText(cols[j] );

                        cellText3.setTextSize(16);
                        cellText3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        cellText3.setHorizontallyScrolling(false);
                        cellText3.setPadding(20, 5, 20, 5);
                        // DEFAULT_PRICE_INDEX is 1-based. A value of 2 marks cols[1] as the price
                        // column.
                        if (defPriceIndexObj != null)
                            defPriceIndex = Integer.valueOf(defPriceIndexObj.toString()) - 1;

                        // The price column shows the value with a "P" prefix and keeps it by priority.
                        if (defPriceIndexObj != null && j == defPriceIndex) {
                            String str = "P";
                            // The value is parsed as a double and shown with a "P" prefix, so "25"
                            // displays as "P25.0". A non-numeric cell throws here.
                            str += String.valueOf(Double.valueOf(cols[j]));
                            cellText3.setText(str);

                            // The price is keyed by the row priority so the default-price checkbox
                            // can fetch it later.
                            answerValues.put((long) additionalCriterias.get(i).priority, Double.valueOf(cols[j]));
                        }

                        cell.setLayoutParams(colParams);
                        cell.addView(cellText3, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        row.addView(cell);
                    }
                    itemHeader.addView(row, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

            }

        }

		/**
		 * Ang mga rows mao ang mga product headers.
		 */
		answers5 = new ArrayList<>();
		answers5 = DatabaseInitializer.noteDao.findChildren(item.timestamp);

        // Usa ka linearlayout diri ang sulod.
		LinearLayout itemChoices = (LinearLayout) header.findViewById(R.id.itemChoicesContainer);
		// The item is kept on the container so handlers can find which item a cell belongs to.
		itemChoices.setTag(item);
		
		LinearLayout headingRow = new LinearLayout(fragment.l());
		headingRow.setOrientation(LinearLayout.HORIZONTAL);
		headingRow.setBackgroundResource(R.drawable.gray_with_border);

        int numOfColumns = 0;
		if (answers5 != null) {
            // DEFAULT COL.
			numOfColumns = answers5.size();

			// COLUMN_COUNT limits the visible columns. Without it, every child column is shown.
			Object obj = item.extras.get("COLUMN_COUNT");
            if (obj != null)
                numOfColumns = Integer.valueOf(obj.toString());

			// The open button appears only when the item has more choice columns than COLUMN_COUNT
			// allows at once.
			if (answers5.size() > numOfColumns) {
                openButton.setVisibility(View.VISIBLE);
            }
			
			for(int h = 0; h < answers5.size(); h++) {
				LinearLayout.LayoutParams headingParams = new LinearLayout.LayoutParams(
						250, LinearLayout.LayoutParams.MATCH_PARENT);
				Object obj2 = answers5.get(h).extras.get("GRID_COLUMN_SIZE");
				// GRID_COLUMN_SIZE is a pixel width for this column. Each cell below repeats the
				// same lookup so it lines up with its heading.
				if (obj2 != null)  // ig butang ni nako ang kada col width.
					headingParams = new LinearLayout.LayoutParams(
							Integer.valueOf(obj2.toString()), LinearLayout.LayoutParams.MATCH_PARENT);
				
				LinearLayout cell = new LinearLayout(fragment.l());
				cell.setBackgroundResource(R.drawable.gray_with_border);
				
				TextView cellText2 = new TextView(fragment.l());
				// Flagged columns are marked with a leading "* ".
				if (answers5.get(h).flagged) {
					cellText2.setText("* " + answers5.get(h).title);
				} else {
					cellText2.setText(answers5.get(h).title);
				}
				cellText2.setTextSize(16);
				cellText2.setGravity(Gravity.CENTER);
				cellText2.setSingleLine(false);
				cellText2.setHorizontallyScrolling(false);
				cellText2.setTextColor(fragment.l().getResources().getColor(R.color.default_form_category_title_color));
				cellText2.setPadding(10, 10, 10, 10);
				cell.addView(cellText2, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				
				// Columns at index numOfColumns or higher stay hidden until isLoaded is set. The
				// same test hides their cells in each row, which keeps headings and cells aligned.
				if (h >= numOfColumns) {
					if (!this.isLoaded) {
						cell.setVisibility(View.GONE);
					}
				}

				headingRow.addView(cell, headingParams);
			}
			itemChoices.addView(headingRow, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 80));
		}
		
		/**
		 * Ang mga cells mao ang mga choices.
		 */
		for (int l = 0; l < (additionalCriterias == null ? 0 : additionalCriterias.size()); l++) {

			if (answers5 != null) {
				/**
				 * Row of horizontal linearlayout
				 */
				LinearLayout cells = new LinearLayout(fragment.l());
				cells.setGravity(Gravity.CENTER);
				cells.setOrientation(LinearLayout.HORIZONTAL);
				cells.setBackgroundResource(R.drawable.white_with_border);
				
				for(int h = 0; h < answers5.size(); h++) {
					
					Document cell = answers5.get(h);
					
					String cellText = cell.title;
					
					if (cell.kind == 23) {
						// Value picked from a selection dialog
						RelativeLayout cellContainer = new RelativeLayout(fragment.l());
						cellContainer.setGravity(Gravity.CENTER);
						cellContainer.setBackgroundResource(R.drawable.white_with_border);
						
						LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
								250, LinearLayout.LayoutParams.MATCH_PARENT);
						Object obj2 = cell.extras.get("GRID_COLUMN_SIZE");
						if (obj2 != null)
							cellParams = new LinearLayout.LayoutParams(
									Integer.valueOf(obj2.toString()), LinearLayout.LayoutParams.MATCH_PARENT);

						cellContainer.setPadding(10, 0, 10, 0);
						cellContainer.setLayoutParams(cellParams);

						RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						rParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
						rParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

						EditText tv = new EditText(fragment.l());
						tv.setId(34567);
						tv.setPadding(5, 5, 5, 5);
						tv.setHint(cell.url);
						tv.setGravity(Gravity.CENTER);
						// Not focusable, so a tap goes to the click listener and opens the
						// selection dialog instead of the keyboard.
						tv.setFocusable(false);
				    	tv.setClickable(true);
						tv.setBackgroundResource(android.R.drawable.edit_text);
						
						
					    tv.setOnClickListener(new OnClickListener() {
				    		 @Override
				    		 public void onClick(View v) {
				    			EditText et = (EditText)v;
				    			// Remembers which field opened the dialog, since one builder
				    			// serves every selection cell.
				    			ItemViewBuilder.this.pendingValue = et;

								if (cell != null) {
					    			SingleSelectDialog simpleAdd = new SingleSelectDialog(
											ItemViewBuilder.this, cell,
											choiceProperties,
											et.getText().toString()
					    			);
									simpleAdd.W0(fragment.l().getSupportFragmentManager(), null);
								}
				    		 }
				    	});
						// The Node pairs the criteria row priority with the column document. The
						// fill loop and the checkbox listener read both from it.
						Node node = new Node();
						node.position = additionalCriterias.get(l).priority;
						node.child = cell;
						tv.setTag(cell);
						cellContainer.setTag(node);
						cellContainer.addView(tv, rParams);
						setInputEnabled(header, tv, false, false, false, false);

						if (h >= numOfColumns) {
							if (!this.isLoaded) {
								tv.setVisibility(View.GONE);
								cellContainer.setVisibility(View.GONE);
							}
						}
						cells.addView(cellContainer);

					} else if (cell.kind == 1 || cell.kind == 3 || cell.kind == 4) {
						// Text or number input with a clear button

						RelativeLayout cellContainer = new RelativeLayout(fragment.l());
						cellContainer.setGravity(Gravity.CENTER);
						cellContainer.setBackgroundResource(R.drawable.white_with_border);

						RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(
								250, LinearLayout.LayoutParams.MATCH_PARENT);
						Object obj2 = cell.extras.get("GRID_COLUMN_SIZE");
						if (obj2 != null)
							cellParams = new RelativeLayout.LayoutParams(
									Integer.valueOf(obj2.toString()), LinearLayout.LayoutParams.MATCH_PARENT);
						cellContainer.setLayoutParams(cellParams);

						RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						rParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
						rParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

						cellContainer.setPadding(10, 0, 10, 0);

						EditText input = new EditText(fragment.l());
						if (cell.kind == 3)
							input.setInputType(InputType.TYPE_CLASS_NUMBER);
						else if (cell.kind == 4)
							input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
						else
							input.setInputType(InputType.TYPE_CLASS_TEXT);
						input.setHint(cell.url);
						input.setBackgroundResource(android.R.drawable.edit_text);
						input.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						input.setPadding(10, 0, 50, 0);

						Node node = new Node();
						node.position = additionalCriterias.get(l).priority;
						node.child = cell;
						cellContainer.setTag(node);

						// Both callbacks report CHANGE, so a single edit notifies the listener
						// twice.
						input.addTextChangedListener(new TextWatcher() {
							@Override
							public void afterTextChanged(Editable s) {
								changeListener.onDismiss(ActionType.CHANGE);
							}

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								changeListener.onDismiss(ActionType.CHANGE);
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
						});
						cellContainer.addView(input, rParams);
						input.setTag(cell);
						setInputEnabled(header, input, false, false, false, false);

						Button clearButton = new Button(fragment.l());
						RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(
								(int) fragment.A().getDimension(R.dimen.clear_button_width),
								(int) fragment.A().getDimension(R.dimen.clear_button_height));
						clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
						clearParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
						clearParams.setMargins(0, 0, 5, 0);
						clearButton.setGravity(Gravity.CENTER_VERTICAL);
						clearButton.setBackground(fragment.A().getDrawable(R.drawable.clear_button));
						// The clear button finds its field through its tag rather than a captured
						// variable.
						clearButton.setTag(input);
						clearButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								((EditText) v.getTag()).setText("");
							}
						});
						cellContainer.addView(clearButton, clearParams);

						if (h >= numOfColumns) {
							if (!this.isLoaded) {
								input.setVisibility(View.GONE);
								cellContainer.setVisibility(View.GONE);
							}
						}
						cells.addView(cellContainer);

					} else if (cell.kind == 6) {
						// Radio

						RadioGroup radios = new RadioGroup(fragment.l());
						radios.setGravity(Gravity.CENTER);
						radios.setOrientation(LinearLayout.HORIZONTAL);
						radios.setBackgroundResource(R.drawable.white_with_border);
						
						RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(
								250, LinearLayout.LayoutParams.MATCH_PARENT);
						Object obj2 = cell.extras.get("GRID_COLUMN_SIZE");
						if (obj2 != null)
							radioParams = new RadioGroup.LayoutParams(
									Integer.valueOf(obj2.toString()), LinearLayout.LayoutParams.MATCH_PARENT);
						radios.setPadding(10, 0, 10, 10);
						radios.setLayoutParams(radioParams);
						/*
						 * Div sa mga radiobuttons
						 */
						
						Node node = new Node();
						node.position = additionalCriterias.get(l).priority;
						node.child = cell;
						radios.setTag(node);
						
						radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
 							@Override
 							public void onCheckedChanged(RadioGroup group, int checkedId) {
								changeListener.onDismiss(ActionType.CHANGE);
 							}
	 					});
						
						// Option labels come from the column summary split on "~". Saved answers
						// are matched to these labels ignoring case.
						String[] options = cell.summary.split("~");
						
						for (int g = 0; g < options.length; g++) {
							RadioGroup.LayoutParams radioButtonParams =
									new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT, 1);
							RadioButton rb = new RadioButton(fragment.l());
							// Hides the standard radio circle and draws the theme's single-choice
							// indicator below the label instead.
							rb.setButtonDrawable(android.R.color.transparent);
							int[] attrs = new int[] { android.R.attr.listChoiceIndicatorSingle };
							Drawable drawableFromTheme = fragment.l().getTheme().obtainStyledAttributes(attrs).getDrawable(0);
							rb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableFromTheme);
							rb.setGravity(Gravity.BOTTOM  | Gravity.CENTER);
							rb.setText(options[g]);
							// Each button carries the same Node as its group.
							rb.setTag(node);
							radios.addView(rb, radioButtonParams);
							setInputEnabled(header, rb, true, false, false, false);
							if (h >= numOfColumns) {
								if (!this.isLoaded) {
									rb.setVisibility(View.GONE);
									radios.setVisibility(View.GONE);
								}
							}
						}
						
						cells.addView(radios);
						
					} else if (cell.kind == 11) {
						// Date

						LinearLayout cellContainer = new LinearLayout(fragment.l());
						cellContainer.setGravity(Gravity.CENTER);
						cellContainer.setOrientation(LinearLayout.HORIZONTAL);
						cellContainer.setBackgroundResource(R.drawable.white_with_border);
						
						LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
								250, LinearLayout.LayoutParams.MATCH_PARENT);
						Object obj2 = cell.extras.get("GRID_COLUMN_SIZE");
						if (obj2 != null)
							cellParams = new LinearLayout.LayoutParams(
									Integer.valueOf(obj2.toString()), LinearLayout.LayoutParams.MATCH_PARENT);
						cellContainer.setLayoutParams(cellParams);

						LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, 100);

						TextView textView = new TextView(fragment.l());
						textView.setId(12345);
						textView.setPadding(0, 20, 0, 20);
						textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.calendar32, 0, 0);
						textView.setCompoundDrawablePadding(5);
						textView.setText(cell.url);
						textView.setGravity(Gravity.CENTER);
				    	
						// Date and time cells share this builder's click handler and are told
						// apart by their view ids.
						textView.setOnClickListener(this);
				    	
				    	Node node = new Node();
						node.position = additionalCriterias.get(l).priority;
						node.child = cell;
						textView.setTag(cell);
						cellContainer.setTag(node);
						cellContainer.addView(textView, rParams);
						setInputEnabled(header, textView, false, false, false, false);

						if (h >= numOfColumns) {
							if (!this.isLoaded) {
								textView.setVisibility(View.GONE);
								cellContainer.setVisibility(View.GONE);
							}
						}
						cells.addView(cellContainer);

					} else if (cell.kind == 12) {
						// TIME
						
						LinearLayout cellContainer = new LinearLayout(fragment.l());
						cellContainer.setGravity(Gravity.CENTER);
						cellContainer.setOrientation(LinearLayout.HORIZONTAL);
						cellContainer.setBackgroundResource(R.drawable.white_with_border);
						
						LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
								250, LinearLayout.LayoutParams.MATCH_PARENT);
						Object obj2 = cell.extras.get("GRID_COLUMN_SIZE");
						if (obj2 != null)
							cellParams = new LinearLayout.LayoutParams(
									Integer.valueOf(obj2.toString()), LinearLayout.LayoutParams.MATCH_PARENT);
						cellContainer.setLayoutParams(cellParams);

						LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, 100);

						TextView textView = new TextView(fragment.l());
						textView.setId(23456);
						textView.setPadding(0, 20, 0, 20);
						textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock32, 0, 0);
						textView.setCompoundDrawablePadding(5);
						textView.setText(cell.url);
						textView.setGravity(Gravity.CENTER);
						textView.setOnClickListener(this);

				        Node node = new Node();
						node.position = additionalCriterias.get(l).priority;
						node.child = cell;
						textView.setTag(cell);
						cellContainer.setTag(node);
						cellContainer.addView(textView, rParams);
						setInputEnabled(header, textView, false, false, false, false);

						if (h >= numOfColumns) {
							if (!this.isLoaded) {
								textView.setVisibility(View.GONE);
								cellContainer.setVisibility(View.GONE);
							}
						}
						cells.addView(cellContainer);

					}
					else if (cell.kind == 7) {
						// Checkbox

						LinearLayout cellContainer = new LinearLayout(fragment.l());
						cellContainer.setGravity(Gravity.CENTER);
						cellContainer.setOrientation(LinearLayout.VERTICAL);
						cellContainer.setBackgroundResource(R.drawable.white_with_border);
						
						LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
								250, LinearLayout.LayoutParams.MATCH_PARENT);
						Object obj2 = cell.extras.get("GRID_COLUMN_SIZE");
						if (obj2 != null)
							cellParams = new LinearLayout.LayoutParams(
									Integer.valueOf(obj2.toString()), LinearLayout.LayoutParams.MATCH_PARENT);
						cellContainer.setLayoutParams(cellParams);
						
						LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						
						// The left padding offsets the checkbox inside its cell.
						cellContainer.setPadding(100, 0, 0, 0);

						CheckBox cb = new CheckBox(fragment.l());
						Node node = new Node();
						node.position = additionalCriterias.get(l).priority;
						node.child = cell;
						cb.setTag(node);
						cellContainer.setTag(node);

						Object obj3 = item.extras.get("DEFAULT_PRICE_INDICATOR");
						boolean isDefault = false;
						if (obj3 != null) {
							// Only the checkbox column whose timestamp equals
							// DEFAULT_PRICE_INDICATOR gets the copy-price listener. Other
							// checkboxes only report through the shared change path.
							if (cell.timestamp == Integer.valueOf(obj3.toString()))
								isDefault = true;
						}
						if (isDefault) {
							// Checking copies the row's price into the target cell; unchecking clears it.
							cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						    	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									// The checkbox sits in its cell container, which sits in the
									// row, so two parents up is the whole criteria row. The search
									// for the target cell stays within that row.
									LinearLayout parentLL = (LinearLayout) cb.getParent().getParent();
									Node n;
									Document doc;
									EditText et;
									RelativeLayout rl;
									Object obj4 = cell.extras.get("DEFAULT_TARGET_CONTAINER");
									if (obj4 != null) {
										obj4.toString();
										for (int s = 0; s < parentLL.getChildCount(); s++) {
											n = (Node)parentLL.getChildAt(s).getTag();
											doc = n.child;
											// The target must be a text, number or selection cell.
											// Its container is a RelativeLayout whose child 0 is
											// the EditText, which is where the price is written.
											if (Integer.valueOf(obj4.toString())
													== doc.timestamp) {
												rl = (RelativeLayout)parentLL.getChildAt(s);
												et = (EditText)rl.getChildAt(0);
												if (isChecked)
													et.setText(String.valueOf(answerValues.get(Long.valueOf(n.position))));
												else
													et.setText("");
											}
										}
									}

						    		changeListener.onDismiss(ActionType.CHANGE);
						    	}
						    });
						}
						
						TextView tv2 = new TextView(fragment.l());
						tv2.setText(cell.url);

						// The checkbox is added first because the fill loop reads it as child 0.
						cellContainer.addView(cb, rParams);
						cellContainer.addView(tv2, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

						setInputEnabled(header, cb, false, false, false, false);

						if (h >= numOfColumns) {
							if (!this.isLoaded) {
								cb.setVisibility(View.GONE);
								cellContainer.setVisibility(View.GONE);
							}
						}
						cells.addView(cellContainer);

					}
				}
				itemChoices.addView(cells, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 100));
			}
		}
		
		
		itemChoices.setBackgroundResource(R.drawable.white_with_border);

		hasWarning = hasComments(item);
		/**
		 * Fills the cells with their saved answers.
		 */
		Document cell = null;
		// Starts at 1 because child 0 of itemChoices is the heading row. Child i is the criteria
		// row built for index l = i - 1, and i is saved as the answer's row number, so the first
		// criteria row is looked up with school 1.
		for (int i = 1; i < itemChoices.getChildCount(); i++) {
			LinearLayout rows = (LinearLayout)itemChoices.getChildAt(i);
			for (int j = 0; j < rows.getChildCount(); j++) {
				// Every cell in a row carries a Node tag, even a radio group, which tags itself
				// directly. The saved answer is found through that Node's column document, not
				// through the column position h.
				Node n = (Node)rows.getChildAt(j).getTag();
				LinearLayout rowsContainer;
				CheckBox cb;
				RadioGroup radios;
				RadioButton radio;
				LinearLayout radioContainer;
				HashMap<String, ArrayList<String>> indexedAnswers = new HashMap<>();
				ArrayList<String> indexedValues = new ArrayList<>();

				cell = n.child;

				Settings2 viewer = new Settings2();
				viewer.name = formInfo.key;
				viewer.course = form.timestamp;
				viewer.timestamp = item.timestamp;
				viewer.description = cell.timestamp;
				viewer.school = i;
				Settings2 viewer2 = DatabaseInitializer.photoDao.findAnswer(viewer);
				// For these kinds the RelativeLayout's first child is the EditText, because the
				// input is added before the clear button. Changing the add order breaks this cast.
				if (cell.kind == 1 || cell.kind == 23 || cell.kind == 3 || cell.kind == 4) {
					// Edittexts
					RelativeLayout rl = (RelativeLayout)rows.getChildAt(j);
					EditText et = (EditText)rl.getChildAt(0);

					if (viewer2 != null) {
						// Restores the saved text. Setting it fires the text watcher and reports a
						// change.
						et.setText(viewer2.server);
					}
				} else if (cell.kind == 6) {
					// Radios
					radioContainer = (LinearLayout)rows.getChildAt(j);
					radios = (RadioGroup)radioContainer;
					for (int s = 0; s < radios.getChildCount(); s++) {
						radios.getChildCount();
						radio = (RadioButton)radios.getChildAt(s);
						if (viewer2 != null) {
							radio.getText().toString();
							// A saved radio answer is the option label, compared ignoring case.
							if (radio.getText().toString().equalsIgnoreCase(viewer2.server))
								radio.setChecked(true);
						}
					}
				} else if (cell.kind == 7) {
					// Checkbox
					rowsContainer = (LinearLayout)rows.getChildAt(j);
					cb = (CheckBox)rowsContainer.getChildAt(0);
					if (viewer2 != null) {
						// A saved checkbox answer is an integer string. A false value leaves the
						// box unchecked rather than clearing it.
						if (SyncUtils.toBoolean(Integer.valueOf(viewer2.server)))
							cb.setChecked(true);
					}
				} else if (cell.kind == 11 || cell.kind == 12) {
					// Datetime
					LinearLayout cellContainer2 = (LinearLayout)rows.getChildAt(j);
					TextView tv = (TextView)cellContainer2.getChildAt(0);
					if (viewer2 != null)
						tv.setText(viewer2.server);
				}
			}
		}


        // Only item kind 28 splits its width between the criteria and choices by CRITERIA_WIDTH.
        // The two weights always add up to 1.
        if (item.kind == 28) {
            Object timeObj = item.extras.get("CRITERIA_WIDTH");
            if (timeObj != null) {
                LinearLayout ll1 = (LinearLayout) header.findViewById(R.id.criteriaLayout);
                LinearLayout.LayoutParams ll1Params = (LinearLayout.LayoutParams) ll1.getLayoutParams();
                ll1Params.weight = Float.valueOf(timeObj.toString()) / 100f;  // i.e. 40%, 0.4f.
                ll1.setLayoutParams(ll1Params);

                Float rightSpace = 1.0f - Float.valueOf(timeObj.toString()) / 100f;  // i.e. 60%, 0.6f.
                ll1 = (LinearLayout) header.findViewById(R.id.choicesLayout);
                ll1Params = (LinearLayout.LayoutParams) ll1.getLayoutParams();
                ll1Params.weight = rightSpace;
                ll1.setLayoutParams(ll1Params);
            }
        }

		header.setTag(item);

		// Runs after all cells are added, so it applies to the finished header.
		setInputEnabled(header, itemHeader, true, true, false, false);
		return header;
	}
}
