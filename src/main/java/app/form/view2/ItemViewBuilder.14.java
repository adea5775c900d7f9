package app.form.view2;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.peldato.pplus2.R;

import app.database.DatabaseInitializer;
import app.datepicker.DatePickerFragment;
import app.datepicker.TimePickerDialog2;
import app.dialog.SurveyItemGroupDialog;
import app.form.summary.FormSummaryBuilder;
import app.form.view.FormBuilderFragment;
import app.model2.Account;
import app.model2.Comment;
import app.model2.Credentials;
import app.model2.Document;
import app.model2.Link;
import app.model2.Note;
import app.model2.Settings2;
import app.report.pdf.Prefs;
import app.util3.StringUtils;
import app.util4.ActionType;
import app.util4.DecimalInputFilter;
import app.util4.DialogCallback;
import app.util4.DialogHelper;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the view for each form item type, wires its status icons and inputs, and restores stored
 * answers. It also acts as the click, long-click, dialog, date, time and focus callback for these
 * views.
 */
public class ItemViewBuilder implements DialogCallback, View.OnClickListener, View.OnLongClickListener, DatePickerFragment.Callback, TimePickerDialog2.TimePickerListener, View.OnFocusChangeListener {
    public Fragment fragment;
    public Prefs preferences;
    public DialogCallback changeListener;
    public DialogHelper dataHelper;
    public LayoutInflater inflater;
    public Account form;
    public Link formInfo;
    public HashMap<Object, HashMap<String, String>> choiceProperties;
    public boolean editable, editable2;
    /**
     * Shared by every builder instance and keyed by item id. Each build registers its view here,
     * replacing any earlier one for that id.
     */
    public static HashMap<Long, View> itemViews;
    /**
     * Holds the EditText for double items but the check icon for file and group items, so readers
     * must cast according to item type.
     */
    public static HashMap<Long, View> checkViews;
    public File imageFile = null;
    public boolean isLoaded, showWarnings = false, hasWarning = false, skipGroupRows = false;
    public int pageIndex, itemIndex;
    /**
     * Static like the view maps. answerValues is keyed by grid row id, calculatedScores by item
     * id.
     */
    public static HashMap<Long, Double> answerValues, calculatedScores;
    public Object pendingValue;
    public HashMap<Integer, String> answerTexts;
    public int currentPage;

    /**
     * Builds a numeric item with a clear button and a check or warning icon. Input is checked on
     * every keystroke, and its value is recorded in calculatedScores.
     */
    public View buildDoubleItem(final Document item, long pageIndex) {
        View view = inflater.inflate(R.layout.item_double, null);
        bindItemHeader(view, item);

        ImageView okImageView = view.findViewById(R.id.check);
        final ImageView warningImageView = view.findViewById(R.id.warning);
        warningImageView.setOnClickListener(this);
        warningImageView.setTag(item);
        okImageView.setVisibility(View.GONE);

        final EditText editText = view.findViewById(R.id.itemDouble);
        applyInputStyle(editText, item);

        // Clear button
        ImageView clearBtn = view.findViewById(R.id.clearButton);
        clearBtn.setTag(editText);
        clearBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                editText.setText("");
            }
        });

        /*
         * Load the stored answer, if any
         */
        Settings2 key = new Settings2();
        key.formKey = form.key;
        key.formInfoKey = formInfo.key;
        key.parentId = pageIndex;
        key.itemId = item.id;
        // hasWarning is one shared field, overwritten by every build and every keystroke with the
        // current item's comment state.
        hasWarning = hasComments(item);
        Settings2 value = lookupValue(key, item, editText);
        // A stored answer is shown only when it is non-empty. Otherwise the warning icon appears
        // only while showWarnings is set and the item is required or has comments.
        if (value != null && value.value.length() > 0) {
            editText.setText(value.value);
            okImageView.setVisibility(View.VISIBLE);
            warningImageView.setVisibility(View.GONE);
        } else {
            if (showWarnings && item.required) {
                warningImageView.setVisibility(View.VISIBLE);
                okImageView.setVisibility(View.GONE);
            } else if (showWarnings && hasWarning) {
                warningImageView.setVisibility(View.VISIBLE);
                okImageView.setVisibility(View.GONE);
            }
        }

        // MAX_LENGTH and DECIMAL_PLACES must be in item.properties before the watcher below first
        // runs, because it splices them into its pattern. Absent values default to 7 digits and 2
        // decimals. A String or an Integer concatenates the same way.
        Object object = item.properties.get("DECIMAL_PLACES");
        if (object != null) item.properties.put("DECIMAL_PLACES", object.toString());
        else item.properties.put("DECIMAL_PLACES", 2);
        Object o = item.properties.get("MAX_LENGTH");
        if (o != null) item.properties.put("MAX_LENGTH", o.toString());
        else item.properties.put("MAX_LENGTH", 7);

        editText.addTextChangedListener(new TextWatcher() {
            String previousText;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                hasWarning = hasComments(item);
                String string = editText.getText().toString();
                // A leading dot becomes "0" plus the text, so ".5" turns into "0.5". The setText
                // call re-enters this watcher for the new text, and the return keeps this outer
                // call from rerunning the checks on the old text. Afterwards the cursor sits after
                // "0." when only a dot was typed, otherwise just before the dot.
                if (string.trim().indexOf(".") == 0) {
                    editText.setText("0" + string);
                    editText.setSelection(editText.length());
                    if (string.length() > 1)
                        editText.setSelection(editText.getText().toString().indexOf("."));
                    return;
                } else if (!string.matches(
                        "[0-9]{0," + item.properties.get("MAX_LENGTH") + "}+((\\.[0-9]{0," + item.properties.get("DECIMAL_PLACES") + "})?)||(\\.)?")
                        && string.trim().length() > 0) {
                    // Reject input that exceeds the allowed digits or decimal places
                    editText.setText(previousText);
                    editText.setSelection(editText.length());
                }
                String string2 = editText.getText().toString();
                if (new FormSummaryBuilder(form, fragment.l()).isValueValid(item, string2)) {
                    if (editText.getText().length() > 0) {
                        okImageView.setVisibility(View.VISIBLE);
                        warningImageView.setVisibility(View.GONE);
                    } else {
                        okImageView.setVisibility(View.GONE);
                    }
                } else {
                    okImageView.setVisibility(View.GONE);
                    if (showWarnings && item.required) {
                        okImageView.setVisibility(View.GONE);
                        warningImageView.setVisibility(View.VISIBLE);
                    } else if (showWarnings && hasWarning) {
                        warningImageView.setVisibility(View.VISIBLE);
                        okImageView.setVisibility(View.GONE);
                    }
                }
                editText.setSelection(editText.length());
                // Empty text leaves this item's last score in calculatedScores in place rather
                // than removing it.
                if (editText.getText().length() > 0)
                    calculatedScores.put(item.id, Double.valueOf(editText.getText().toString()));
                long itemId = item.id;
                editText.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs for every change, including the clear button and text set in code after
                // this watcher is attached, so each reports CHANGE.
                changeListener.onDismiss(ActionType.CHANGE);
                String string = editText.getText().toString();
                if (new FormSummaryBuilder(form, fragment.l()).isValueValid(item, string)) {
                    if (editText.getText().length() > 0) {
                        okImageView.setVisibility(View.VISIBLE);
                        warningImageView.setVisibility(View.GONE);
                    } else {
                        okImageView.setVisibility(View.GONE);
                    }
                } else {
                    okImageView.setVisibility(View.GONE);
                    if (showWarnings && item.required) {
                        okImageView.setVisibility(View.GONE);
                        warningImageView.setVisibility(View.VISIBLE);
                    } else if (showWarnings && hasWarning) {
                        warningImageView.setVisibility(View.VISIBLE);
                        okImageView.setVisibility(View.GONE);
                    }
                }
                editText.setSelection(editText.length());
                if (editText.getText().length() > 0)
                    calculatedScores.put(item.id, Double.valueOf(editText.getText().toString()));
                long itemId = item.id;
                editText.getText().toString();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Captured before each edit so onTextChanged can restore the last accepted text.
                previousText = editText.getText().toString();
            }
        });

        // Items with a COMPUTATIONAL_PREVIEW property get a read-only field with no status icons
        // and no clear button.
        Credentials preview = (Credentials) DatabaseInitializer.reminderDao.getProperty(item.id, "COMPUTATIONAL_PREVIEW");
        if (preview != null) {
            okImageView.setVisibility(View.GONE);
            warningImageView.setVisibility(View.GONE);
            editText.setFocusable(false);
            editText.setClickable(false);
            clearBtn.setVisibility(View.GONE);
        }

        // A field built earlier for the same item id hands its text to the new one, so input
        // survives a rebuild. This must run after the watcher is attached, so the copied text is
        // validated and scored. It must also run before the put below replaces the old entry. The
        // cast holds only while checkViews stores an EditText for double items.
        if (checkViews.get(item.id) != null) {
            final EditText editText2 = (EditText) checkViews.get(item.id);
            if (StringUtils.editTextLength(editText2) > 0) {

                // The setText below also notifies changeListener through afterTextChanged, so a
                // copied value reports CHANGE more than once.
                changeListener.onDismiss(ActionType.CHANGE);
                editText.setText(editText2.getText().toString());
                if (preview != null) {
                    editText.setClickable(false);
                    clearBtn.setVisibility(View.GONE);
                }
            }
        }

        checkViews.put(item.id, editText);
        itemViews.put(item.id, view);
        view.setTag(item);
        setInputEnabled(view, editText, false, false, false, true);
        return view;
    }

    /**
     * Builds a file item showing the stored file name. The icon's click and long-click go to this
     * builder.
     */
    public View buildFileItem(Document item, long pageIndex) {
        View view = inflater.inflate(R.layout.item_file, null);
        bindItemHeader(view, item);

        view.findViewById(R.id.check).setVisibility(View.GONE);

        TextView info = view.findViewById(R.id.itemFileHint);
        // A "take_file_hint" preference, when present, replaces the built-in hint text.
        info.setText(preferences.sharedPreferences.getString("take_file_hint", null) == null
                ? fragment.l().getResources().getString(R.string.take_file_hint)
                : preferences.sharedPreferences.getString("take_file_hint", null));

        ImageView icon = view.findViewById(R.id.itemFile);
        TextView fileName = view.findViewById(R.id.fileName);
        Settings2 key = new Settings2();
        key.formKey = form.key;
        key.formInfoKey = formInfo.key;
        key.parentId = pageIndex;
        key.itemId = item.id;
        Settings2 value = DatabaseInitializer.photoDao.findAnswer(key);
        hasWarning = hasComments(item);
        if (value != null && value.value != null) {
            fileName.setVisibility(View.VISIBLE);
            // The stored value has the form "path^extension", and the caret is escaped because
            // split takes a regex. The value must contain a caret, since temp[1] is read
            // unconditionally.
            String[] temp = value.value.split("\\^");
            String path = temp[0];
            String extension = temp[1];
            fileName.setText(path);

            item.answer = value.value;

            // Only an empty stored string reaches the else branch. With no stored row at all,
            // neither icon changes and the check stays hidden.
            if (item.answer.length() > 0) {
                StringUtils.setVisibilityPair(view, R.id.check, View.VISIBLE, R.id.warning, View.GONE);

            } else {
                if (showWarnings && item.required) {
                    StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);

                } else if (showWarnings && hasWarning) {
                    StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
                }
            }

        }
        view.findViewById(R.id.warning).setOnClickListener(this);
        view.findViewById(R.id.warning).setTag(item);
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        icon.setTag(item);

        view.setTag(item);
        setInputEnabled(view, icon, true, true, false, false);
        itemViews.put(item.id, view);
        // For file items checkViews keeps the check icon, not an input view.
        checkViews.put(item.id, view.findViewById(R.id.check));
        return view;
    }

    /**
     * Builds a grid with a header row and one row per note with its points. Beneath it sits a
     * matching table of numeric inputs restored from the stored answer.
     */
    public View buildCustomGridItem(final Document item) {
        View view = inflater.inflate(R.layout.item_custom_grid, null);
        bindItemHeader(view, item);

        ImageView okImageView = view.findViewById(R.id.check);
        final ImageView warningImageView = view.findViewById(R.id.warning);
        warningImageView.setOnClickListener(this);
        warningImageView.setTag(item);
        okImageView.setVisibility(View.GONE);

        hasWarning = hasComments(item);

        ArrayList<Note> grid = DatabaseInitializer.incomeDao.listNotes(item.id);
        LinearLayout llcriteria = view.findViewById(R.id.itemCriteriaContainer);
        // GRID_HEADER lists column titles separated by "~", each given equal weight across the
        // header row.
        Object o = item.properties.get("GRID_HEADER");
        String[] acceptedValues = null;
        if (o != null) {
            final String s = o.toString();
            acceptedValues = s.split("~");
        }

        LinearLayout myLinearLayout2 = new LinearLayout(fragment.l());
        myLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        myLinearLayout2.setBackgroundResource(R.drawable.gray_with_border);

        if (acceptedValues != null) {
            for (int i = 0; i < acceptedValues.length; i++) {
                LinearLayout caption = new LinearLayout(fragment.l());
                LinearLayout.LayoutParams captionParam = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
                caption.setBackgroundResource(R.drawable.gray_with_border);

                TextView title = new TextView(fragment.l());
                String pp = acceptedValues[i];
                title.setText(acceptedValues[i]);
                title.setTextSize(18);
                title.setGravity(Gravity.CENTER);
                title.setSingleLine(false);
                title.setHorizontallyScrolling(false);
                title.setPadding(10, 10, 10, 10);
                title.setTextColor(fragment.l().getResources().getColor(R.color.default_form_category_title_color));

                caption.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                myLinearLayout2.addView(caption, captionParam);
            }
        }

        LinearLayout.LayoutParams captionParam2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 100);
        llcriteria.addView(myLinearLayout2, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 80));
        for (final Note itemG : grid) {
            LinearLayout l = new LinearLayout(fragment.l());
            l.setOrientation(LinearLayout.HORIZONTAL);
            String notes = itemG.text;
            // Each note row is split on "~" into cells, and a fourth cell must parse as a double.
            // "A~B~C~5" shows "P5.0" and records 5.0 in answerValues under the row's rowId, not
            // the item id. Rows with fewer than four cells record no points.
            String[] notesArr = notes.split("~");

            for (int i = 0; i < notesArr.length; i++) {
                LinearLayout l2 = new LinearLayout(fragment.l());
                LinearLayout.LayoutParams captionParam = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                l2.setBackgroundResource(R.drawable.white_with_border);

                TextView text = new TextView(fragment.l());
                text.setText(notesArr[i]);
                text.setTextSize(16);
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                text.setHorizontallyScrolling(false);
                text.setPadding(20, 5, 5, 5);

                // The fourth column holds the row's points
                if (i == 3) {
                    double d = Double.valueOf(notesArr[3]);
                    text.setText("P" + String.valueOf(d));
                    answerValues.put(Long.valueOf(itemG.rowId), d);
                }

                l2.setLayoutParams(captionParam2);
                l2.addView(text, captionParam);
                l.addView(l2);
            }
            llcriteria.addView(l, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        LinearLayout llchoices = view.findViewById(R.id.itemChoicesContainer);
        llchoices.setTag(item);

        LinearLayout myLinearLayout3 = new LinearLayout(fragment.l());
        myLinearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        myLinearLayout3.setBackgroundResource(R.drawable.gray_with_border);

        ArrayList<Document> submenu = DatabaseInitializer.noteDao.listItems(item.id);
        if (submenu != null) {
            for (int i = 0; i < submenu.size(); i++) {
                LinearLayout caption = new LinearLayout(fragment.l());
                LinearLayout.LayoutParams captionParam = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
                caption.setBackgroundResource(R.drawable.gray_with_border);

                TextView title = new TextView(fragment.l());
                title.setText(submenu.get(i).label);
                title.setTextSize(18);
                title.setGravity(Gravity.CENTER);
                title.setSingleLine(false);
                title.setHorizontallyScrolling(false);
                title.setTextColor(fragment.l().getResources().getColor(R.color.default_form_category_title_color));
                title.setPadding(10, 10, 10, 10);
                caption.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                myLinearLayout3.addView(caption, captionParam);
            }
        }
        llchoices.addView(myLinearLayout3, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 80));

        if (submenu != null) {
            // One input row is built per grid row, with one cell per child item. Only type 3
            // children get an EditText, so other cells stay empty.
            for (int i = 0; i < grid.size(); i++) {
                LinearLayout myLinearLayout = new LinearLayout(fragment.l());
                myLinearLayout.setGravity(Gravity.CENTER);
                myLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                myLinearLayout.setBackgroundResource(R.drawable.white_with_border);
                myLinearLayout.setWeightSum(1);
                for (Document child : submenu) {

                    LinearLayout caption = new LinearLayout(fragment.l());
                    caption.setGravity(Gravity.CENTER);
                    caption.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams captionParam = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f);
                    caption.setLayoutParams(captionParam);
                    LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, 100);
                    if (child.type == 3) {
                        caption.setPadding(0, 0, 0, 0);
                        EditText edittext = new EditText(fragment.l());
                        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
                        edittext.setBackgroundResource(android.R.drawable.edit_text);
                        edittext.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        edittext.setTag(child.viewTag);
                        InputFilter[] filters = new InputFilter[1];
                        filters[0] = new DecimalInputFilter(13, 2);
                        edittext.setFilters(filters);
                        edittext.addTextChangedListener(new ScreenChangeWatcher(this));


                        caption.addView(edittext, editParam);
                        setInputEnabled(view, edittext, false, false, false, false);
                    }

                    caption.setTag(child);
                    myLinearLayout.addView(caption);
                }
                llchoices.addView(myLinearLayout, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }

        // Grid answers are looked up with parentId 0, unlike items stored under their page index.
        Settings2 key = new Settings2();
        key.formKey = form.key;
        key.formInfoKey = formInfo.key;
        key.parentId = 0;
        key.itemId = item.id;
        Settings2 value = DatabaseInitializer.photoDao.findAnswer(key);
        hasWarning = hasComments(item);
        String values[] = null;
        // Stored values are "~"-separated and fill the input fields in reading order. With two
        // rows of two fields, "1~2~3~4" puts 1 and 2 in the first row and 3 and 4 in the second.
        // Surplus values are dropped, and because split discards trailing empty strings, "1~~"
        // fills only the first field.
        if (value != null) {
            final String s = value.value;
            values = s.split("~");
            for (int j = 0; j < values.length; j++) {
                values[j] = values[j];
            }
        }
        if (value != null) {
            // Fill the input cells row by row, skipping the header row
            int valueInd = 0;
            for (int i = 1; i < llchoices.getChildCount(); i++) {
                LinearLayout l = (LinearLayout) llchoices.getChildAt(i);

                for (int j = 0; j < l.getChildCount(); j++) {
                    LinearLayout l2 = (LinearLayout) l.getChildAt(j);

                    for (int k = 0; k < l2.getChildCount(); k++) {
                        // The cast holds because only type 3 cells have children, each holding one
                        // EditText.
                        EditText edittext = (EditText) l2.getChildAt(k);
                        if (valueInd < values.length) {
                            edittext.setText(values[valueInd]);
                            valueInd++;
                        }
                    }
                }
            }
        }

        view.setTag(item);
        setInputEnabled(view, llcriteria, true, true, false, false);
        return view;
    }

    /**
     * Builds a repeating group with an add button, a row counter and the rows already stored for
     * the current page.
     */
    public View buildGroupItem(final Document item) {

        View groupView = inflater.inflate(R.layout.item_group, null);
        // pointSystem takes the isValidNumber result for POINT_SYSTEM and is false when the
        // property is absent.
        Object o = item.properties.get("POINT_SYSTEM");
        if (o != null) {
            item.pointSystem = StringUtils.isValidNumber(o);
        } else {
            item.pointSystem = false;
        }
        bindItemHeader(groupView, item);

        hasWarning = hasComments(item);

        View okImageView = groupView.findViewById(R.id.check);
        okImageView.setVisibility(View.GONE);

        Button button = groupView.findViewById(R.id.addGroupSurvey);
        button.setBackgroundTintList(ColorStateList.valueOf(fragment.l().getResources().getColor(R.color.green_button_color)));
        button.setTag(item);
        String tapStr = fragment.l().getResources().getString(R.string.tap_to_add);
        String q_title = item.label.toLowerCase();
        // The default caption is the tap_to_add string, then the lowercased label and a period. A
        // SURVEY_HINT property replaces it entirely.
        button.setText(tapStr + q_title + ".");
        
        button.setTextColor(ColorStateList.valueOf(fragment.l().getResources().getColor(R.color.group_survey_text_color)));
        Object obj = item.properties.get("SURVEY_HINT");
        if (obj != null) {
            button.setText(obj.toString());
        }
        final LinearLayout content = groupView.findViewById(R.id.itemGroup);
        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // The button is disabled while the click is handled and re-enabled at the end on
                // both paths.
                arg0.setFocusable(false);
                arg0.setClickable(false);

                pendingValue = ((View) arg0.getParent());
                Document item = (Document) arg0.getTag();
                final View parentView = groupView;

                Settings2 key = new Settings2();
                key.formKey = form.key;
                key.formInfoKey = formInfo.key;
                key.parentId = item.id;
                // Rows are counted per form, form info, group item and current page, so the row
                // limit applies to each page separately.
                key.page = currentPage;
                long rowCount = DatabaseInitializer.photoDao.countRows(key);

                Object maxItemRowObj = item.properties.get("MAX_GROUP_ITEM_ROW");
                // Adding is blocked once the stored rows reach the limit. With MAX_GROUP_ITEM_ROW
                // of 3, two rows still open the dialog and three show the message. The property
                // must parse as a long.
                if (maxItemRowObj != null && Long.parseLong(maxItemRowObj.toString()) <= rowCount) {
                    dataHelper.showMessageDialog(fragment.l().getResources().getString(R.string.group_max_row));
                } else {
                    // editable stays false until loadGroupItems runs again, and the score reset in
                    // buildGroupItem relies on that.
                    editable = false;
                    // Both maps receive the shared static checkViews map under the form key as a
                    // string.
                    FormBuilderFragment.itemViewsMap.put(String.valueOf(form.key), checkViews);
                    FormBuilderFragment.layoutViewsMap.put(String.valueOf(form.key), checkViews);
                    SurveyItemGroupDialog dialog = new SurveyItemGroupDialog(item, ItemViewBuilder.this, ActionType.ADD, form, formInfo, choiceProperties);
                    dialog.groupView = parentView;
                    dialog.T0(false);
                    dialog.W0(fragment.l().getSupportFragmentManager(), null);
                }
                arg0.setFocusable(true);
                arg0.setClickable(true);
            }

        });

        RelativeLayout relativeLayout = groupView.findViewById(R.id.itemHeader);
        TextView rhs = relativeLayout.findViewById(R.id.choicePreview);
        // The row counter shows when DISPLAY_COUNTER is absent or passes
        // StringUtils.isValidNumber, and is hidden otherwise.
        Object o2 = item.properties.get("DISPLAY_COUNTER");
        if (o2 != null) {
            if (StringUtils.isValidNumber(o2)) {
                rhs.setVisibility(View.VISIBLE);
            } else {
                rhs.setVisibility(View.GONE);
            }
        } else {
            rhs.setVisibility(View.VISIBLE);
        }
        button.setTag(item);
        content.setTag(item);
        // The first build seeds the score from item.score. A later build resets it to 0 when
        // editable is true, which holds after any earlier loadGroupItems call but not once the add
        // dialog has opened. This check must come before loadGroupItems below, which sets editable
        // to true.
        if (calculatedScores.get(item.id) == null) {
            calculatedScores.put(item.id, (double) item.score);
        } else if (editable) {
            calculatedScores.put(item.id, 0D);
        }

        // Whether any row is stored decides between the check and the warning icon.
        if (loadGroupItems(content, rhs)) {
            StringUtils.setVisibilityPair(groupView, R.id.warning, View.GONE, R.id.check, View.VISIBLE);
        } else {
            if (showWarnings && item.required) {
                StringUtils.setVisibilityPair(groupView, R.id.check, View.GONE, R.id.warning, View.VISIBLE);
            } else if (showWarnings && hasWarning) {
                StringUtils.setVisibilityPair(groupView, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
            }
        }
        groupView.findViewById(R.id.warning).setOnClickListener(this);
        groupView.findViewById(R.id.warning).setTag(item);
        groupView.setTag(item);
        setInputEnabled(content, button, false, false, false, false);
        itemViews.put(item.id, groupView);
        checkViews.put(item.id, groupView.findViewById(R.id.check));
        return groupView;
    }

    /**
     * Rebuilds the group's rows from storage and returns true when at least one row exists.
     * content must already carry the group Document as its tag, and tv receives the count as "N
     * item(s)".
     */
    public final boolean loadGroupItems(LinearLayout content, TextView tv) {
        Document document = (Document) content.getTag();
        hasWarning = hasComments(document);
        editable = true;
        Settings2 key = new Settings2();
        key.formKey = form.key;
        key.formInfoKey = formInfo.key;
        key.parentId = document.id;
        key.page = this.currentPage;
        long size = DatabaseInitializer.photoDao.countRows(key);
        tv.setText(size + " item(s)");
        // Rows are read as numbers 1 through the stored count, reusing one key with only row
        // changing, so rows are expected to be numbered without gaps.
        for (int i = 1; i <= size; i++) {
            ArrayList<Comment> counter = new ArrayList<Comment>();
            key.row = i;
            ArrayList<Settings2> rows = DatabaseInitializer.photoDao.listRows(key);
            // An empty row still passes an empty list to addGroupRow.
            if (rows == null || rows.size() <= 0) {
            } else {
                for (Settings2 settings2 : rows) {
                    Comment comment = new Comment();
                    Document item = (Document) DatabaseInitializer.noteDao.getItem(settings2.itemId);
                    long groupId = comment.parentId = document.id;

                    switch (item.type) {
                        case 16:
                            comment.children = loadFormValues(item, settings2);
                            break;
                        case 17:
                            // settings2 doubles as the lookup key with its parentId switched to
                            // this child item, so the query returns the grid's own cells. Those
                            // cells enter the list as separate entries ahead of the grid's own
                            // entry.
                            settings2.parentId = item.id;
                            ArrayList<Settings2> gridItems = DatabaseInitializer.photoDao.listRows(settings2);
                            if (gridItems != null) {
                                for (Settings2 j : gridItems) {
                                    Comment comment2 = new Comment();
                                    Document gridItem = (Document) DatabaseInitializer.noteDao.getItem(j.itemId);
                                    String value = j.value;
                                    comment2.itemId = gridItem.id;
                                    comment2.type = gridItem.type;
                                    comment2.value = value;
                                    comment2.extra = j.extra;
                                    counter.add(comment2);
                                }
                            }
                            break;
                        case 24:
                            settings2.parentId = item.id;
                            comment.parentId = groupId;
                            comment.children = loadFlattenedValues(settings2);
                            break;
                        default:
                            break;
                    }
                    comment.itemId = item.id;
                    comment.type = item.type;
                    comment.value = settings2.value;
                    comment.extra = settings2.extra;
                    counter.add(comment);
                }
            }
            // With skipGroupRows set, rows are still read but none are added to content, and the
            // return value still reflects the stored count.
            if (!skipGroupRows) addGroupRow(counter, document, content);
        }
        return size > 0;
    }

}
