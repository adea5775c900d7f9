package app.form.view2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.peldato.pplus2.R;

import app.database.DatabaseInitializer;
import app.datepicker.DatePickerFragment;
import app.model2.Account;
import app.model2.Document;
import app.model2.Link;
import app.model2.Note;
import app.model2.Session;
import app.model2.Settings2;
import app.report.pdf.Prefs;
import app.timepicker.TimePickerDialog2;
import app.util4.DecimalInputFilter;
import app.util4.DialogCallback;
import app.util4.DialogHelper;
import app.util4.SingleChoiceListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the input views for form items. It is also the click listener for warning icons and the
 * callback for dialogs and the date and time pickers.
 */
public class ItemViewBuilder implements DialogCallback, View.OnClickListener, View.OnLongClickListener,
        DatePickerFragment.Callback, TimePickerDialog2.TimePickerListener, View.OnFocusChangeListener {
    public File imageFile = null;

    public LayoutInflater inflater;
    public Link formInfo;
    public Fragment fragment;
    public boolean isLoaded;
    public boolean showWarnings = false;
    public DialogHelper dataHelper;
    /**
     * Static, so these maps are shared by every builder instance and keyed by item timestamp.
     */
    public static HashMap<Long, View> viewsByItemId;
    public static HashMap<Long, View> textViewsByItemId;
    public static HashMap<Long, Double> doubleValuesById;
    public static HashMap<Long, Double> calculatedValuesById;
    public static HashMap<String, Double> doubleValuesByKey;
    public boolean hasWarning = false;
    public boolean editable, editable2;
    public int itemIndex, pageIndex;
    public int currentPage;
    public Object pendingValue;
    public Prefs preferences;
    public HashMap<Object, HashMap<String, String>> choiceProperties;
    public Account form;
    public ScrollView scrollView;
    public HashMap<Integer, View> viewsByIndex;


    /**
     * Builds a matrix item with criteria as rows and choices as columns. There is one numeric cell
     * per pair plus a read-only totals row, and saved values are filled in from photoDao.
     */
    public View createGridItem(Document item) {

        final View view = inflater.inflate(R.layout.item_grid, null);
        bindItemHeader(view, item);
        ImageView done = (ImageView) view.findViewById(R.id.check);
        final ImageView warning = (ImageView) view.findViewById(R.id.warning);

        warning.setOnClickListener(this);
        warning.setTag(item);
        done.setVisibility(View.GONE);

        hasWarning = hasComments(item);

        /*FILL CRITERIA*/
        final ArrayList<Session> criteria = DatabaseInitializer.itemDao.getCriteria(item.timestamp);

        LinearLayout criteriaContainer = (LinearLayout) view.findViewById(R.id.itemCriteriaContainer);
        // Criterion labels are 100 px tall, the same height as the answer cells. The 60 px spacer
        // above them matches the choice header row, so each label lines up with its grid row.
        LinearLayout.LayoutParams criterionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);

        //add in criteria answer row
        criteriaContainer.addView(new FrameLayout(fragment.l()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));

        for (Session criterion : criteria) {
            TextView textView = new TextView(fragment.l());
            textView.setText(criterion.token);
            textView.setBackgroundResource(R.drawable.white_with_border);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(5, 5, 5, 5);
            criteriaContainer.addView(textView, criterionParams);
        }

        //add in criteria answer row
        TextView textView = new TextView(fragment.l());
        textView.setText("Answer");
        textView.setBackgroundResource(R.drawable.white_with_border);
        textView.setTextSize(16);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(5, 5, 5, 5);
        criteriaContainer.addView(textView, criterionParams);


        /*FILL CHOICES*/
        String[] choices_arr;
        ArrayList<Note> choicesData = DatabaseInitializer.incomeDao.getChoices(item.timestamp);

        //If not in Note get from summary
        if (choicesData == null) {
            // When there are no choice records, the choices come from the "~"-separated summary.
            // An empty non-null list gives rows with no cells.
            choices_arr = item.summary.split("~");
        } else {
            choices_arr = new String[choicesData.size()];
            int j = 0;
            for (Note choiceData : choicesData) {
                choices_arr[j] = choiceData.text;
                j++;
            }
        }

        LinearLayout answers = (LinearLayout) view.findViewById(R.id.itemChoicesContainer);
        answers.setTag(item);

        //add answer choices
        LinearLayout row = new LinearLayout(fragment.l());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundResource(R.drawable.white_with_border);
        for (int j = 0; j < choices_arr.length; j++) {

            TextView cell = new TextView(fragment.l());
            cell.setText(choices_arr[j]);

            cell.setBackgroundResource(R.drawable.white_with_border);
            cell.setTextSize(16);
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine(false);
            cell.setPadding(10, 10, 10, 10);

            row.addView(cell, new LinearLayout.LayoutParams(250, LinearLayout.LayoutParams.MATCH_PARENT));

        }

        answers.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));


        for (Session criterion : criteria) {

            LinearLayout rowAnswers = new LinearLayout(fragment.l());
            rowAnswers.setGravity(Gravity.CENTER);
            rowAnswers.setOrientation(LinearLayout.HORIZONTAL);
            rowAnswers.setBackgroundResource(R.drawable.white_with_border);
            rowAnswers.setPadding(0, 0, 0, 0);

            for (int j = 0; j < choices_arr.length; j++) {

                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(250, 100);

                EditText field = new EditText(fragment.l());

                field.addTextChangedListener(new ChoiceTextWatcher(this, field, done, answers));
                field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                field.setBackgroundResource(android.R.drawable.edit_text);
                field.setGravity(Gravity.CENTER);
                // Each cell carries its choice text as tag, and its row carries the criterion.
                field.setTag(choices_arr[j]);
                field.setFilters(new InputFilter[]{new DecimalInputFilter(13, 2)});

                rowAnswers.addView(field, cellParams);
                setField(view, field, false, false, false, false);
            }

            rowAnswers.setTag(criterion);
            answers.addView(rowAnswers, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        // totals row, not editable
        LinearLayout rowAnswers = new LinearLayout(fragment.l());
        rowAnswers.setGravity(Gravity.CENTER);
        rowAnswers.setOrientation(LinearLayout.HORIZONTAL);
        rowAnswers.setBackgroundResource(R.drawable.white_with_border);
        rowAnswers.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(250, 100);
        for (int j = 0; j < choices_arr.length; j++) {

            EditText field = new EditText(fragment.l());

            field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            field.setTextSize(16);
            field.setTypeface(null, Typeface.BOLD);
            field.setText("0.0");
            field.setGravity(Gravity.CENTER);
            field.setBackgroundResource(android.R.drawable.edit_text);
            // Totals cells are read-only and get no text watcher.
            field.setFocusable(false);

            rowAnswers.setTag(choices_arr[j]);

            rowAnswers.addView(field, cellParams);
        }

        answers.addView(rowAnswers, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        //start from index 1 since index 0 is not a row
        for (int i = 1; i < answers.getChildCount(); i++) {

            row = (LinearLayout) answers.getChildAt(i);
            Session criterion;
            // rows up to this index carry their criterion as tag
            if (i <= answers.getChildCount() - choices_arr.length) {
                criterion = (Session) row.getTag();
            } else {
                criterion = null;
            }

            /*FILL IN ALREADY FILLED CELLS*/
            Settings2 data = new Settings2();

            data.endTime = form.key;
            data.lastSync = formInfo.key;

            // Criterion rows are keyed by item and criterion. The totals row is keyed with
            // interval 0 and the item's timestamp as quota.
            if (criterion != null) {
                data.interval = item.timestamp;
                data.quota = criterion.key;
            } else {
                data.interval = 0L;
                data.quota = item.timestamp;
            }

            data = DatabaseInitializer.photoDao.findData(data);

            hasWarning = hasComments(item);

            // The saved answer is one "~"-joined string with one number per cell. It needs at
            // least as many parts as the row has cells, and each part must parse as a double, or
            // the lines below throw.
            String[] values = data != null ? data.server.split("~") : null;

            for (int j = 0; j < row.getChildCount(); j++) {

                // Row 0 holds plain TextViews, which would fail this cast. Every later row holds
                // only EditTexts.
                EditText cell = (EditText) row.getChildAt(j);

                if (data != null) {

                    // The pattern allows up to 13 integer digits and 2 fraction digits, the same
                    // limits as DecimalInputFilter(13, 2), with no grouping and no trailing zeros:
                    // 12.50 shows as "12.5" and 3.0 as "3". In the totals row this replaces the
                    // "0.0" placeholder.
                    cell.setText(new DecimalFormat("#############.##").format(Double.parseDouble(values[j])));

                    // Any row with saved data shows the check mark, even if other rows have none.
                    // When there is no data and showWarnings is off, the icons keep their earlier
                    // state.
                    done.setVisibility(View.VISIBLE);
                    warning.setVisibility(View.GONE);

                } else {
                    if (showWarnings && item.flagged) {

                        warning.setVisibility(View.VISIBLE);
                        done.setVisibility(View.GONE);

                    } else if (showWarnings && hasWarning) {

                        warning.setVisibility(View.VISIBLE);
                        done.setVisibility(View.GONE);
                    }
                }
            }
        }


        view.setTag(item);
        setField(view, criteriaContainer, true, true, false, false);

        return view;
    }

    /**
     * Builds a single-choice item where each choice can reveal a nested layout of further items.
     * pid is the parent item's id and is used to find the saved answer.
     */
    public View createConditionalItem(Document item, long pid) {

        final View view = inflater.inflate(R.layout.item_conditional, null);
        bindItemHeader(view, item);

        view.findViewById(R.id.check).setVisibility(View.GONE);

        final EditText conditional = (EditText) view.findViewById(R.id.itemConditional);
        conditional.setTextSize(16);
        // A stored "conditional_hint" preference overrides the built-in hint string.
        conditional.setHint(preferences.prefs.getString("conditional_hint", null) == null
                ? fragment.l().getResources().getString(R.string.conditional_hint) : preferences.prefs.getString("conditional_hint", null));
        // The field is clickable but not focusable, so a tap opens the choice dialog instead of
        // the keyboard.
        conditional.setFocusable(false);
        conditional.setClickable(true);

        ArrayList<Note> choicesData = new ArrayList<>();
        choicesData = DatabaseInitializer.incomeDao.getChoices(item.timestamp);

        // Choices are joined with "~" and split again below, so a choice text that contains "~"
        // turns into several choices.
        StringBuilder summary = new StringBuilder();

        if (choicesData != null) {
            for (int i = 0; i < choicesData.size(); i++) {

                summary.append(choicesData.get(i).text);

                if (i != choicesData.size() - 1) {

                    summary.append("~");
                }
            }
        }

        String[] choices = summary.toString().split("~");

        HashMap<String, View> choiceViews = new HashMap<>();

        if (choices.length > 0) {

            Context cxt = fragment.l();

            for (int choicesIndex = 0; choicesIndex < choices.length; choicesIndex++) {

                ArrayList<Document> items = new ArrayList<>();

                Note kid = (Note) DatabaseInitializer.incomeDao.getChoice(item.timestamp, choices[choicesIndex]);
                String[] options;

                // The catch also covers a missing choice record: kid is null, reading its tag
                // throws, and the choice simply gets no nested items.
                try {
                    if (kid.tag != null && kid.tag.length() > 0) {

                        // The tag holds a comma-separated list of item keys. Keys that noteDao
                        // cannot resolve are skipped.
                        options = kid.tag.split(",");
                    } else {
                        options = null;
                    }
                } catch (Exception e) {
                    options = null;
                }

                if (options != null) {

                    for (int i = 0; i < options.length; i++) {

                        if (DatabaseInitializer.noteDao.getItem(options[i]) != null) {
                            items.add((Document) DatabaseInitializer.noteDao.getItem(options[i]));
                        }
                    }
                }

                if (items.size() > 0) {

                    long parentId = item.timestamp;

                    LinearLayout layout = new LinearLayout(cxt);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.removeAllViews();

                    LinearLayout row = new LinearLayout(cxt);
                    float oweight = 0;

                    for (int i = 0; i < items.size(); i++) {

                        View subView = new View(cxt);

                        Document item2 = items.get(i);

                        Object o = DatabaseInitializer.reminderDao.getProperty(item2.timestamp, "WIDTH");
                        // A missing WIDTH property counts as 100, a full row. A present value must
                        // parse as a float.
                        float reminderWidth = o != null ? Float.parseFloat(o.toString()) : 100;

                        float weight;
                        boolean last;

                        //find if this is last item
                        if (i < items.size() - 1) {
                            Document item1 = items.get(i + 1);

                            Object o2 = DatabaseInitializer.reminderDao.getProperty(item1.timestamp, "WIDTH");
                            weight = o2 != null ? Float.parseFloat(o2.toString()) : 100;
                            last = false;
                        } else {
                            weight = 0;
                            last = true;
                        }


                        float nextWeight = weight / 100;
                        float parentWeight = reminderWidth / 100;

                        switch (item2.kind) {
                            case 1:
                                subView = this.createKind1View(item2, parentId);
                                break;
                            case 2:
                                subView = this.createKind2View(item2, parentId);
                                break;
                            case 3:
                                subView = this.createKind3View(item2, parentId);
                                break;
                            case 4:
                                subView = this.createKind4View(item2, parentId);
                                break;
                            case 5:
                                subView = this.createKind5View(item2, parentId);
                                break;
                            case 6:
                                subView = this.createKind6View(item2, parentId);
                                break;
                            case 7:
                                subView = this.createKind7View(item2, parentId);
                                break;
                            case 8:
                                subView = this.createKind8View(item2, parentId);
                                break;
                            case 9:
                                subView = this.createKind9View(item2, parentId);
                                break;
                            case 10:
                                subView = this.createKind10View(item2);
                                break;
                            case 11:
                                subView = this.createKind11View(item2, parentId);
                                break;
                            case 12:
                                subView = this.createKind12View(item2, parentId);
                                break;
                            case 13:
                                subView = this.createKind13View(item2);
                                break;
                            case 14:
                                subView = this.createKind14View(item2, parentId);
                                break;
                            case 15:
                                subView = this.createKind15View(item2, parentId);
                                break;
                            case 16:
                                // A nested conditional recurses with this item's timestamp as its
                                // parent id, which is then used to look up its saved answer.
                                subView = this.createConditionalItem(item2, parentId);
                                break;
                            case 17:
                                subView = this.createKind17View(item2, parentId);
                                break;
                            case 18:
                                subView = this.createKind18View(item2, parentId);
                                break;
                            case 19:
                                subView = this.createKind19View(item2);
                                break;
                            case 20:
                                subView = this.createKind20View(item2);
                                break;
                            case 21:
                                subView = this.createKind21View(item2, parentId);
                                break;
                            case 22:
                                subView = this.createKind22View(item2, parentId);
                                break;
                            case 23:
                                subView = this.createKind23View(item2, parentId);
                                break;
                            case 24:
                                subView = this.createKind24View(item2);
                                break;
                            case 25:
                                subView = this.createGridItem(item2);
                                break;
                            case 29:
                                subView = this.createKind29View(item2, parentId);
                                break;
                            case 30:
                                subView = this.createKind30View(item2, parentId);
                                break;
                            // Kinds not listed here, such as 26 to 28, keep the blank View made
                            // above, so the width bookkeeping still advances for them.
                            default:
                                break;
                        }

                        oweight += parentWeight;

                        float sum = nextWeight + oweight;

                        // first item of a row starts a new horizontal row
                        if (parentWeight == oweight) {

                            row = new LinearLayout(cxt);
                            row.setOrientation(LinearLayout.HORIZONTAL);
                            // A weight sum of 1 makes each weight a fraction of the row width, so
                            // a row that is not full leaves the rest of the width empty.
                            row.setWeightSum(1);
                        }

                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, parentWeight);
                        param.setMargins(1, 0, 1, 0);
                        row.addView(subView, param);

                        // close the row when it is full or the next item does not fit
                        if (sum > 1 || oweight >= 1 || last) {

                            LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            rowParam.setMargins(0, 0, 0, 5);

                            layout.addView(row, rowParam);
                            oweight = 0;
                        }
                    }

                    choiceViews.put(choices[choicesIndex], layout);
                }
            }

            final String[] arr = choices;

            //PREVIOUS FILLED
            item.views = choiceViews;

            // The saved answer is looked up with the parent id pid as interval and this item as
            // quota. Grid rows instead use the item's own timestamp as interval.
            Settings2 kid = new Settings2();

            kid.endTime = form.key;
            kid.lastSync = formInfo.key;
            kid.interval = pid;
            kid.quota = item.timestamp;

            kid = DatabaseInitializer.photoDao.findData(kid);

            hasWarning = hasComments(item);

            if (kid != null) {

                conditional.setText(kid.server);
                view.findViewById(R.id.check).setVisibility(View.VISIBLE);
                view.findViewById(R.id.warning).setVisibility(View.GONE);

                showConditionalView(kid.server, view, choiceViews);

            } else {
                if (showWarnings && item.flagged) {

                    view.findViewById(R.id.warning).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.check).setVisibility(View.GONE);
                } else if (showWarnings && hasWarning) {
                    view.findViewById(R.id.warning).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.check).setVisibility(View.GONE);
                }
            }

            view.findViewById(R.id.warning).setOnClickListener(this);
            view.findViewById(R.id.warning).setTag(item);

            conditional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View conditional) {
                    // The item comes from the view's tag at click time and is not captured here,
                    // so retagging the field changes which item the dialog serves.
                    Document item = (Document) conditional.getTag();

                    if (item != null) {

                        final EditText editField = ((EditText) conditional);
                        // Records which field the chosen value belongs to.
                        pendingValue = editField;

                        int curIndex = -1;
                        // When nothing matches case-insensitively, curIndex stays -1 and the
                        // dialog opens with nothing checked. If texts repeat, the last match is
                        // preselected.
                        for (int i = 0; i < arr.length; i++) {

                            if (editField.getText().toString().equalsIgnoreCase(arr[i])) {

                                curIndex = i;
                            }
                        }

                        // single choice dialog with the current value preselected
                        DialogHelper helper = dataHelper;
                        AlertDialog.Builder builder = new AlertDialog.Builder(helper.context);
                        builder.setTitle(item.tag);
                        builder.setSingleChoiceItems(arr, curIndex, new SingleChoiceListener(helper, ItemViewBuilder.this, arr));
                        helper.dialog = builder.create();
                        helper.dialog.show();
                    }
                }
            });
        }

        conditional.setTag(item);
        view.setTag(item);
        setField(view, conditional, false, false, false, false);

        // The maps are static, so building the same item again replaces its earlier entry.
        viewsByItemId.put(item.timestamp, view);
        textViewsByItemId.put(item.timestamp, conditional);

        return view;
    }
}
