package app.form.view2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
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
import app.util3.StringUtils;
import app.util4.DialogCallback;
import lib.ui.toolkit.ImageLoader;
import lib.ui.toolkit.event.ActionType;
import calc.expression.parser.core.eval.ExpressionEvaluator;
import app.dialog.picker.time.TimePickerDialog2;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Builds interactive views for different item types in the form fill screen.
 * Handles the logic of rendering the various question types (grids, radio choices, reports, etc.).
 */
public class ItemViewBuilder implements DialogCallback, View.OnClickListener, View.OnLongClickListener, DatePickerFragment.Callback, TimePickerDialog2.TimePickerListener, View.OnFocusChangeListener {
    public DialogCallback changeListener;
    public Account form;
    public HashMap<Integer, View> viewsByIndex;
    public boolean editable;
    public Fragment fragment;
    /**
     * Shared by all builders. It maps an item timestamp to that item's latest score, and a
     * calculator timestamp to its formula result.
     */
    public static HashMap<Long, Double> calculatedScores;
    public int itemIndex;
    public int pageIndex;
    public Object pendingValue;
    public HashMap<Integer, String> answerTexts;
    public boolean showWarnings = false;
    public boolean hasWarning = false;
    public Link formInfo;
    public LayoutInflater inflater;
    public ScrollView scrollView;
    // Item views keyed by item id
    public static HashMap<Long, View> viewsByItemId;

    /**
     * Check-mark views by item timestamp, filled alongside viewsByItemId. Building an item again
     * replaces its entries.
     */
    public static HashMap<Long, View> checkViews;

    public static HashMap<Long, Double> answerValues;

    public File file = null;

    public HashMap<String, Integer> alignmentCodes;

    public int currentPage;
    /** Handles grid-based items with multiple criteria and response options. */
    public View createGridView(Document note) {
        View item;
        item = inflater.inflate(R.layout.item_grid, null);

        // configure common view elements
        bindItemHeader(item, note);

        ImageView checkView = (ImageView) item.findViewById(R.id.check);
        ImageView warningView = item.findViewById(R.id.warning);
        warningView.setOnClickListener(this);
        warningView.setTag(note);
        checkView.setVisibility(View.GONE);

        hasWarning = hasComments(note);

        ArrayList<Session> orderedItems = DatabaseInitializer.itemDao.findByItem(note.timestamp);
        LinearLayout itemCriteria = item.findViewById(R.id.itemCriteriaContainer);
        LinearLayout itemChoices = item.findViewById(R.id.itemChoicesContainer);

        // add spacer
        itemCriteria.addView(new FrameLayout(fragment.l()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));

        // add criteria
        LinearLayout.LayoutParams grLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        if (orderedItems != null) {
            for (Session orderedItem : orderedItems) {
                TextView tv = new TextView(fragment.l());
                tv.setText(orderedItem.token);
                tv.setBackgroundResource(R.drawable.white_with_border);
                tv.setTextSize(16);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(5, 5, 5, 5);
                itemCriteria.addView(tv, grLayout);
            }
        }

        // build choices array
        String choicesString = note.summary;
        String[] choices = choicesString.split("~");

        // add headers
        LinearLayout cLayout = new LinearLayout(fragment.l());
        cLayout.setOrientation(LinearLayout.HORIZONTAL);
        cLayout.setBackgroundResource(R.drawable.white_with_border);

        for (int i = 0; i < choices.length; i++) {
            TextView tv = new TextView(fragment.l());
            tv.setText(choices[i]);
            tv.setBackgroundResource(R.drawable.white_with_border);
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(false);
            tv.setPadding(10, 10, 10, 10);
            cLayout.addView(tv, new LinearLayout.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        itemChoices.addView(cLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));

        // add choices
        if (orderedItems != null) {
            for (Session orderedItem : orderedItems) {
                // Build choices
                RadioGroup radioView = new RadioGroup(fragment.l());
                radioView.setGravity(Gravity.CENTER);
                radioView.setOrientation(RadioGroup.HORIZONTAL);
                radioView.setBackgroundResource(R.drawable.white_with_border);
                radioView.setPadding(50, 0, -50, 0);

                for (int i = 0; i < choices.length; i++) {
                    RadioGroup.LayoutParams layout = new RadioGroup.LayoutParams(150, 100);

                    RadioButton radioButton = new RadioButton(fragment.l());
                    radioButton.setGravity(Gravity.CENTER);
                    // Each button is tagged with its choice text. A saved answer checks the button
                    // whose tag matches it, ignoring case.
                    radioButton.setTag(choices[i]);
                    radioView.addView(radioButton, layout);
                    setInputEnabled(item, radioButton, true, false, false, false);
                }

                radioView.setTag(orderedItem);
                itemChoices.addView(radioView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        // activate selected views
        for (int i = 1; i < itemChoices.getChildCount(); i++) {
            RadioGroup v = (RadioGroup) itemChoices.getChildAt(i);
            Session critListItem = (Session) v.getTag();

            // The grid stores one answer per criterion: interval holds the item timestamp and
            // quota the criterion key. Single items instead use the page index and the item
            // timestamp.
            Settings2 saveAnswer = new Settings2();
            saveAnswer.endTime = form.key;
            saveAnswer.lastSync = formInfo.key;
            saveAnswer.interval = note.timestamp;
            saveAnswer.quota = critListItem.key;
            saveAnswer = DatabaseInitializer.photoDao.findAnswer(saveAnswer);

            hasWarning = hasComments(note);
            // Rows are handled in order and each one sets the icons, so the last row decides when
            // rows differ. The warning appears only with showWarnings on, for a row without an
            // answer, when the item is flagged or has comments.
            if (saveAnswer != null && saveAnswer.server.length() > 0) {
                for (int j = 0; j < v.getChildCount(); j++) {
                    RadioButton rb = (RadioButton) v.getChildAt(j);

                    if (saveAnswer.server.equalsIgnoreCase(String.valueOf(rb.getTag()))) {
                        rb.setChecked(true);
                        checkView.setVisibility(View.VISIBLE);
                        warningView.setVisibility(View.GONE);
                    }
                }
            } else if (showWarnings && note.flagged) {
                warningView.setVisibility(View.VISIBLE);
                checkView.setVisibility(View.GONE);
            } else if (showWarnings && hasWarning) {
                warningView.setVisibility(View.VISIBLE);
                checkView.setVisibility(View.GONE);
            }


            v.setOnCheckedChangeListener(new ModeChangeListener(this, checkView, warningView));
        }

        // enable this view
        item.setTag(note);

        return item;
    }

    /** Builds the view of a report item. */
    public View createReportView(Document item, long pageIndex) {
        View view;
        view = inflater.inflate(R.layout.item_report, null);

        // configure common view elements
        bindItemHeader(view, item);

        ImageView checkView = (ImageView) view.findViewById(R.id.check);
        ImageView warningView = view.findViewById(R.id.warning);
        warningView.setOnClickListener(this);
        warningView.setTag(item);
        checkView.setVisibility(View.GONE);

        RadioGroup report = (RadioGroup) view.findViewById(R.id.itemReport);
        String answerString = item.summary.toString();
        String[] reports;
        if (answerString.toString().length() > 0) {
            answerString = item.summary.toString();
            reports = answerString.split("~");
        } else {
            // With an empty summary, the choices come from the item's Note rows, joined with "~"
            // and split again so both sources yield the same array.
            List<String> listReports = new ArrayList<>();
            ArrayList<Note> orderedItems = DatabaseInitializer.incomeDao.listByItem(item.timestamp);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < orderedItems.size(); i++) {
                builder.append(orderedItems.get(i).text);
                if (i != (orderedItems.size() - 1)) {
                    builder.append("~");
                }
            }
            answerString = builder.toString();
            reports = answerString.split("~");
        }
        for (int i = 0; i < reports.length; i++) {
            String el = reports[i];
            RadioButton rb = new RadioButton(fragment.l());
            rb.setTextSize(16);
            rb.setText(el);
            setInputEnabled(view, rb, false, false, false, false);
            report.addView(rb);
        }


        Settings2 saveAnswer = new Settings2();
        saveAnswer.endTime = form.key;
        saveAnswer.lastSync = formInfo.key;
        // Single items key their answer by page index and item timestamp, together with the form
        // and link keys.
        saveAnswer.interval = pageIndex;
        saveAnswer.quota = item.timestamp;
        saveAnswer = DatabaseInitializer.photoDao.findAnswer(saveAnswer);

        hasWarning = hasComments(item);
        // mark if has response
        if (saveAnswer != null && saveAnswer.server.length() > 0) {

            int childCount = report.getChildCount();
            for (int i = 0; i < childCount; i++) {
                RadioButton v = (RadioButton) report.getChildAt(i);
                // A saved report answer checks the first button whose text matches it, ignoring
                // case.
                if (v.getText().toString().equalsIgnoreCase(saveAnswer.server)) {
                    v.setChecked(true);
                    checkView.setVisibility(View.VISIBLE);
                    warningView.setVisibility(View.GONE);
                    break;
                }
            }
        } else if (showWarnings && item.flagged) {
            StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
        } else if (showWarnings && hasWarning) {
            StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
        }

        report.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkView.setVisibility(View.VISIBLE);
                warningView.setVisibility(View.GONE);
                changeListener.onDismiss(ActionType.CHANGE);
            }
        });

        view.setTag(item);
        setInputEnabled(view, report, false, false, false, false);

        viewsByItemId.put(item.timestamp, view);
        checkViews.put(item.timestamp, view.findViewById(R.id.check));

        return view;
    }

    /** Handles single-choice radio button questions. */
    public View createRadioView(Document item, long pageIndex) {
        View view;
        HashMap<String, String> mapPairs = new HashMap<>();
        // inflate required view
        view = inflater.inflate(R.layout.item_radio, null);

        Object scoreProperty = item.extras.get("POINT_SYSTEM");

        if (scoreProperty != null) {
            // POINT_SYSTEM turns scoring on when it holds a valid number. The flag is written back
            // to item.enabled and read again by the change listener.
            item.enabled = StringUtils.isValidNumber(scoreProperty);
        } else {
            item.enabled = false;
        }

        // configure common view elements
        bindItemHeader(view, item);

        ImageView checkView = view.findViewById(R.id.check);
        ImageView warningView = view.findViewById(R.id.warning);
        EditText editText = (EditText) view.findViewById(R.id.fieldOthers);
        warningView.setOnClickListener(this);
        warningView.setTag(item);
        checkView.setVisibility(View.GONE);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.itemRadio);
        Object orientationProp = item.extras.get("ORIENTATION");
        if (orientationProp != null) {
            // The ORIENTATION value is upper-cased before the lookup in alignmentCodes. Without
            // that property the group is vertical.
            radioGroup.setOrientation(alignmentCodes.get(orientationProp.toString().toUpperCase()));
        } else {
            radioGroup.setOrientation(RadioGroup.VERTICAL);
        }

        Object otherEnabledProp = item.extras.get("DISPLAY_OTHERS");
        boolean otherEnabled = false;
        if (otherEnabledProp != null) {
            otherEnabled = StringUtils.isValidNumber(otherEnabledProp);
        }

        Object radioGroupTypeProp = item.extras.get("RADIOGROUP_TYPE");
        boolean isText = true;
        if (radioGroupTypeProp != null) {
            isText = !radioGroupTypeProp.toString().equalsIgnoreCase("IMAGE");
        }

        Object scoreEnabled = item.extras.get("DISPLAY_CHOICES_SCORE");
        boolean scoreShow = false;
        if (scoreEnabled != null) {
            scoreShow = StringUtils.isValidNumber(scoreEnabled);
        }


        String[] choices = null;
        String answerString = "";
        // Plain text choices are used as they are. With POINT_SYSTEM on, or for image choices,
        // each entry must be "label:score", and entries without ":" are dropped. In the plain
        // branch mapPairs stays empty, so text buttons get a null tag.
        if (item.summary.toString().length() > 0 && item.enabled == false && isText) {
            answerString = item.summary.toString();
        } else {
            choices = item.summary.toString().split("~");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < choices.length; i++) {
                if (choices[i].contains(":")) {
                    String[] values = choices[i].split(":");
                    String choice = "" + values[0];
                    // mapPairs is keyed by the label as displayed, including the appended score
                    // when DISPLAY_CHOICES_SCORE is set, because each button later looks up its
                    // tag by that label.
                    if (scoreShow) {
                        choice = StringUtils.concatWithSeparator(StringUtils.newBuilderConcat(choice, " ("), values[1], ")");
                    }
                    mapPairs.put(choice, values[1]);
                    builder.append(choice);
                    if (i != (choices.length - 1)) {
                        builder.append("~");
                    }
                }
            }
            answerString = builder.toString();
        }

        Settings2 saveAnswer = new Settings2();
        saveAnswer.endTime = form.key;
        saveAnswer.lastSync = formInfo.key;
        saveAnswer.interval = pageIndex;
        saveAnswer.quota = item.timestamp;
        saveAnswer = DatabaseInitializer.photoDao.findAnswer(saveAnswer);

        hasWarning = hasComments(item);
        // configure answers
        choices = answerString.split("~");

        Object sequenceProp = item.extras.get("SEQUENCE");
        if (sequenceProp != null && sequenceProp.toString().toUpperCase().equals("ALPHABETICAL")) {
            // Sorting happens after mapPairs is filled. The map is keyed by label, so tags still
            // match after reordering.
            Arrays.sort(choices);
        }


        int size = choices.length;
        // The extra "Others" button is always last, at index choices.length, and scores 0.0.
        if (otherEnabled) {
            size += 1;
            mapPairs.put("Others", "0.0");
        }
        for (int i = 0; i < size; i++) {
            String el = "";
            if (i != choices.length) {
                el = choices[i];
            } else {
                el = "Others";
            }
            RadioButton rb = new RadioButton(fragment.l());
            rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rb.setTextSize(16);
            // Image choices pass the entry to the image loader and show it at 50 by 50. The
            // "Others" button always stays text.
            if (isText || i == choices.length) {
                rb.setText(el);
                rb.setTextColor(fragment.l().getResources().getColor(R.color.black));
            } else {
                Bitmap b = ImageLoader.loadBitmap(el);
                if (b.getWidth() > b.getHeight()) {
                    b = ImageLoader.resizeBitmap(b, 50, 50);
                } else {
                    b = ImageLoader.resizeBitmap(b, 50, 50);
                }

                rb.setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(fragment.getResources(), b), null);

                rb.setCompoundDrawablePadding(5);
            }

            // For the Others button this condition also holds, so it is tagged too: "0.0" in text
            // mode and "Others" in image mode. Text buttons take their score as tag; image buttons
            // take their source string.
            if (i != (choices.length) || (otherEnabled && i != (choices.length + 1))) {
                String score = mapPairs.get(el);
                if (isText) {
                    rb.setTag(mapPairs.get(el));
                } else {
                    rb.setTag(el);
                }

                {
                    Note incomeItem = (Note) DatabaseInitializer.incomeDao.findByItemAndText(item.timestamp, el);

                    if (incomeItem != null) {
                        // DEFAULT_VALUE applies only when no answer record exists at all; a record
                        // with an empty answer still blocks it. The button is checked when its
                        // Note's priority equals the parsed value.
                        if (saveAnswer == null) {
                            Object defaultValueProp = item.extras.get("DEFAULT_VALUE");
                            if (defaultValueProp != null && incomeItem.priority == StringUtils.parseInt(defaultValueProp)) {
                                rb.setChecked(true);
                            }
                        }
                    }
                }
            }
            setInputEnabled(view, rb, false, false, false, false);
            radioGroup.addView(rb);
        }

        if (item.enabled) {
            // A scored group carries item.level as its tag; the change listener reads it back as
            // the base score.
            radioGroup.setTag(item.level);
        }
        // activate answer
        if (saveAnswer != null && saveAnswer.server.length() > 0) {
            String saveAnswerVal = saveAnswer.server;
            int childCount = radioGroup.getChildCount();

            // An answer that includes "Others" text is stored as the choice and the typed text
            // joined by "#@#~#@#". Example: "Others#@#~#@#blue" checks Others and puts "blue" in
            // the field.
            String[] secondAnswer = saveAnswerVal.split("#@#~#@#");


            for (int i = 0; i < childCount; i++) {
                RadioButton v = (RadioButton) radioGroup.getChildAt(i);
                int answerlength = secondAnswer.length;
                boolean hasOthers = saveAnswer.server.contains("#@#~#@#");
                if ((secondAnswer.length > 1)
                        || (saveAnswer.server.contains("#@#~#@#"))) {
                    // Text buttons match the saved answer by their displayed text, and image
                    // buttons by their tag. The comparison ignores case, and the first match wins.
                    if (isText) {
                        if (v.getText().toString().equalsIgnoreCase(secondAnswer[0])) {
                            v.setChecked(true);

                            if (secondAnswer.length > 1) {
                                editText.setText(secondAnswer[1]);
                            }
                            editText.setVisibility(View.VISIBLE);
                            checkView.setVisibility(View.VISIBLE);
                            warningView.setVisibility(View.GONE);
                            break;
                        }
                    } else {
                        if (String.valueOf(((RadioButton) v).getTag()).equalsIgnoreCase(secondAnswer[0])) {
                            v.setChecked(true);

                            if (secondAnswer.length > 1) {
                                editText.setText(secondAnswer[1]);
                            }
                            editText.setVisibility(View.VISIBLE);
                            checkView.setVisibility(View.VISIBLE);
                            warningView.setVisibility(View.GONE);
                            break;
                        }
                    }
                    continue;
                }

                if ((isText)) {
                    if (v.getText().toString().equalsIgnoreCase(saveAnswerVal)) {
                        v.setChecked(true);
                        checkView.setVisibility(View.VISIBLE);
                        warningView.setVisibility(View.GONE);
                        break;
                    }
                } else {
                    if (String.valueOf(((RadioButton) v).getTag()).equalsIgnoreCase(saveAnswerVal)) {
                        v.setChecked(true);
                        checkView.setVisibility(View.VISIBLE);
                        warningView.setVisibility(View.GONE);
                        break;
                    }
                }


            }
        } else if (showWarnings && item.flagged) {
            warningView.setVisibility(View.VISIBLE);
            checkView.setVisibility(View.GONE);
        } else if (showWarnings && hasWarning) {
            warningView.setVisibility(View.VISIBLE);
            checkView.setVisibility(View.GONE);
        }


        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(j);
            Note incomeItem = (Note) DatabaseInitializer.incomeDao.findByItemAndText(item.timestamp, rb.getText().toString());

            if (incomeItem != null) {
                if (saveAnswer == null) {
                    Object defaultValueProp = item.extras.get("DEFAULT_VALUE");
                    if (defaultValueProp != null && incomeItem.priority == StringUtils.parseInt(defaultValueProp)) {
                        rb.setChecked(true);
                    }
                }
            }
        }
        EditText finalEditText = editText;
        ImageView finalCheckView = checkView;
        ImageView finalWarningView = warningView;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the button with checkedId stays checked. The free-text field is shown only
                // while the button reading "Others" is selected.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton radioButton = ((RadioButton) group.getChildAt(i));
                    if (radioButton.getId() != checkedId) {
                        radioButton.setChecked(false);
                    } else {
                        radioButton.setChecked(true);

                        if (radioButton.getText().equals("Others")) {
                            finalEditText.setVisibility(View.VISIBLE);
                        } else {
                            finalEditText.setVisibility(View.GONE);
                        }

                    }
                }

                if (item.enabled) {
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    radioButton.getTag().toString();
                    // the score is the numeric part of the selected button's tag
                    double result = Double.valueOf(String.valueOf(radioButton.getTag()).replaceAll("[^\\d.]", ""));
                    String answerPoints = radioButton.getTag().toString();
                    final double MAX_SCORE;
                    final double MIN_SCORE;
                    Object maxPoints = item.extras.get("MAX_SCORE");
                    if (maxPoints != null) {
                        MAX_SCORE = StringUtils.parseDouble(maxPoints);
                    } else {
                        MAX_SCORE = 0;
                    }
                    Object minPoints = item.extras.get("MIN_SCORE");
                    if (minPoints != null) {
                        minPoints.toString();
                        MIN_SCORE = Double.valueOf(minPoints.toString());
                    } else {
                        MIN_SCORE = 0;
                    }

                    ExpressionEvaluator evaluator = new ExpressionEvaluator();
                    double res = 0;
                    // Each selection scores from the group tag, which holds item.level and must be
                    // a Double for this cast. Example: level 1.0 and a tag of "2" give "1.0+2.0",
                    // which evaluates to 3.0.
                    String calculation = String.valueOf((Double) group.getTag() + "+" + result);
                    res = evaluator.evaluate(calculation);
                    // A MAX_SCORE or MIN_SCORE of zero, or one that is not set, disables that
                    // bound; only positive bounds clamp. Example: MAX_SCORE 5 turns 7.0 into 5.0.
                    if (MAX_SCORE > 0) {
                        if (res > MAX_SCORE) {
                            res = MAX_SCORE;
                        }
                    }

                    if (MIN_SCORE > 0) {
                        if (res < MIN_SCORE) {
                            res = MIN_SCORE;
                        }
                    }

                    // Resetting the tag to item.level keeps the base fixed, so repeated selections
                    // do not build on earlier results.
                    group.setTag(item.level);
                    Object calculator = item.extras.get("POINT_SYSTEM_CALCULATOR");
                    Document calculatorItm = null;
                    if (calculator != null) {
                        calculatorItm = (Document) DatabaseInitializer.noteDao.findById(Long.valueOf(calculator.toString()));
                    }

                    if (calculatorItm != null) {
                        long calculatorId = item.timestamp;
                        // This item's score is stored before the formula is evaluated, so the
                        // formula below sees the new value.
                        calculatedScores.put(calculatorId, Double.valueOf(res));
                        String formula = calculatorItm.summary;
                        // The formula holds item ids as {id} tokens. Splitting on whitespace
                        // before "{" or after "}" and dropping pieces without "{" leaves only the
                        // tokens. After each removal the index resets to -1, so the scan restarts
                        // from the first element.
                        ArrayList<String> allMatches = new ArrayList<String>(Arrays.asList(formula.split("\\s(?=\\{)|(?<=\\})\\s")));
                        for (int i = 0; i < allMatches.size(); i++) {
                            if (!allMatches.get(i).contains("{")) {
                                allMatches.remove(i);
                                i = -1;
                            }
                        }

                        // Each token is replaced by that item's stored score, or by 0 when it has
                        // none. Example: "{12} + {15}" with only 12 scored at 3.0 becomes "3.0 +
                        // 0".
                        String checkFormula = "" + calculatorItm.summary;
                        for (int i = 0; i < allMatches.size(); i++) {
                            String val = "";
                            val += StringUtils.parseLongAfterReplacements(allMatches.get(i), "{", "", "}", "");
                            if (checkFormula.contains(allMatches.get(i))) {
                                if (calculatedScores.get(StringUtils.parseLongAfterReplacements(allMatches.get(i), "{", "", "}", "")) != null) {
                                    checkFormula = checkFormula.replace(allMatches.get(i), String.valueOf(calculatedScores.get(StringUtils.parseLongAfterReplacements(allMatches.get(i), "{", "", "}", ""))));
                                } else {
                                    checkFormula = checkFormula.replace(allMatches.get(i), "0");
                                }
                            }
                        }
                        ExpressionEvaluator evaluator2 = new ExpressionEvaluator();
                        double result2 = evaluator2.evaluate(checkFormula);
                        // The calculator's answer field is updated only when its view has been
                        // built. The result is stored under the calculator's timestamp either way.
                        View calculatorView = viewsByItemId.get(calculatorItm.timestamp);
                        calculatedScores.put(calculatorItm.timestamp, Double.valueOf(result2));
                        if (calculatorView != null) {
                            EditText editText = (EditText) calculatorView.findViewById(R.id.itemAnswer);
                            editText.setText(String.valueOf(Double.valueOf(result2)));
                            updateCalculatedScore(calculatorItm);
                        } else {
                            updateCalculatedScore(calculatorItm);
                        }
                        calculatedScores.put(calculatorItm.timestamp, Double.valueOf(result2));
                    } else {
                        calculatedScores.put(item.timestamp, res);
                    }
                }
                finalCheckView.setVisibility(View.VISIBLE);
                finalWarningView.setVisibility(View.GONE);
                changeListener.onDismiss(ActionType.CHANGE);
            }
        });

        // enable view
        view.setTag(item);
        setInputEnabled(view, radioGroup, false, false, false, false);

        viewsByItemId.put(item.timestamp, view);
        checkViews.put(item.timestamp, checkView);

        Object calculator = item.extras.get("POINT_SYSTEM_CALCULATOR");
        // At build time the calculator is recomputed from scores already stored, so its field
        // reflects earlier selections before any new choice. This item's own score is not written
        // here.
        if (item.enabled) {
            Document calculatorItm = null;
            if (calculator != null) {
                calculatorItm = (Document) DatabaseInitializer.noteDao.findById(Long.valueOf(calculator.toString()));
            }

            if (calculatorItm != null) {


                String formula = calculatorItm.summary;
                ArrayList<String> allMatches = new ArrayList<String>(Arrays.asList(formula.split("\\s(?=\\{)|(?<=\\})\\s")));
                for (int i = 0; i < allMatches.size(); i++) {
                    if (!allMatches.get(i).contains("{")) {
                        allMatches.remove(i);
                        i = -1;
                    }
                }

                String checkFormula = "" + calculatorItm.summary;
                for (int i = 0; i < allMatches.size(); i++) {
                    String val = "";
                    val += StringUtils.parseLongAfterReplacements(allMatches.get(i), "{", "", "}", "");
                    if (checkFormula.contains(allMatches.get(i))) {
                        if (calculatedScores.get(StringUtils.parseLongAfterReplacements(allMatches.get(i), "{", "", "}", "")) != null) {
                            checkFormula = checkFormula.replace(allMatches.get(i), String.valueOf(calculatedScores.get(StringUtils.parseLongAfterReplacements(allMatches.get(i), "{", "", "}", ""))));
                        } else {
                            checkFormula = checkFormula.replace(allMatches.get(i), "0");
                        }
                    }
                }
                ExpressionEvaluator evaluator2 = new ExpressionEvaluator();
                double result2 = evaluator2.evaluate(checkFormula);
                View calculatorView = viewsByItemId.get(calculatorItm.timestamp);
                calculatedScores.put(calculatorItm.timestamp, Double.valueOf(result2));
                if (calculatorView != null) {
                    EditText answerField = (EditText) calculatorView.findViewById(R.id.itemAnswer);
                    answerField.setText(String.valueOf(Double.valueOf(result2)));
                    updateCalculatedScore(calculatorItm);
                } else {
                    updateCalculatedScore(calculatorItm);
                }
                calculatedScores.put(calculatorItm.timestamp, Double.valueOf(result2));
            }

        }

        return view;
    }

}
