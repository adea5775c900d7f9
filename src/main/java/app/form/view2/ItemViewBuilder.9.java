package app.form.view2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import app.util3.StringUtils;
import app.database.DatabaseInitializer;
import app.model2.Document;
import app.form.core.model.Form;
import app.form.core.model.FormInfo;
import app.model2.Session;
import app.model2.Settings2;
import app.form.summary.FormSummaryBuilder;
import app.picker.date.dialog.listener.DatePickerCallback;
import app.time.picker.view.dialog.TimePickerListener;
import calc.expression.parser.core.eval.ExpressionEvaluator;
import com.peldato.pplus2.R;
import lib.ui.kit.ImageLoader;
import app.util4.DialogCallback;
import lib.ui.kit.event.ActionType;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Builds the views for form items and serves as the listener for their dialogs, clicks, pickers
 * and focus changes.
 */
public class ItemViewBuilder implements DialogCallback, View.OnClickListener, View.OnLongClickListener, DatePickerCallback, TimePickerListener, View.OnFocusChangeListener {

    /**
     * These static maps are shared by every builder and keyed by item timestamp. calculatedScores
     * also holds calculator results under the calculator's timestamp.
     */
    public static HashMap<Long, View> viewsByItemId;
    public static HashMap<Long, View> checkViews;
    public static HashMap<Long, Double> answerValues;
    public static HashMap<Long, Double> calculatedScores;
    public FormInfo formInfo;
    public HashMap<Integer, String> labelsByIndex;
    public Object currentTag;
    public int selectedIndex;
    public int selectedCount;
    public Form form;
    public File currentFile = null;
    public boolean showWarnings = false;
    public boolean hasWarning = false;
    public boolean editMode;
    public Fragment fragment;
    public LayoutInflater inflater;
    public DialogCallback changeListener;
    public HashMap<String, Integer> alignmentCodes;

    /**
     * Builds a checkbox item, with one box per choice plus an optional Others box. It restores the
     * saved selection and keeps the counter, icons and scores in step with every change.
     */
    public View createCheckboxView(Document item, long currentPhotoId) {
        HashMap<String, String> maxChecked = new HashMap<>();
        View parent = inflater.inflate(R.layout.item_checkbox, null);
        boolean isMCQ;
        // enabled turns on scoring for this item and stays false when POINT_SYSTEM is missing.
        Object enableScore = item.extras.get("POINT_SYSTEM");
        if(enableScore != null) {
            item.enabled = ((StringUtils) null).isValidNumber(enableScore);
        } else {
            item.enabled = false;
        }

        // build the common header of the item
        bindItemHeader(parent,item);

        RelativeLayout header = (RelativeLayout) parent.findViewById(R.id.itemHeader);
        TextView preview = header.findViewById(R.id.choicePreview);
        // The counter is hidden only when DISPLAY_COUNTER is present and not a valid number. A
        // missing key shows it.
        Object showCounter = item.extras.get("DISPLAY_COUNTER");
        if(showCounter != null) {
            if(((StringUtils) null).isValidNumber(showCounter)) {
                preview.setVisibility(View.VISIBLE);
            } else {
                preview.setVisibility(View.GONE);
            }
        } else {
            preview.setVisibility(View.VISIBLE);
        }
        ImageView checkedImage = parent.findViewById(R.id.check);
        ImageView warningImage = parent.findViewById(R.id.warning);
        EditText fieldOthers = parent.findViewById(R.id.fieldOthers);

        warningImage.setOnClickListener(this);
        warningImage.setTag(item);

        checkedImage.setVisibility(View.GONE);

        LinearLayout linearLayout = (LinearLayout) parent.findViewById(R.id.itemCheckbox);

        Object alignExtra = item.extras.get("ORIENTATION");
        if(alignExtra != null){
            // The value, upper-cased, must be a key of alignmentCodes. Unboxing a missing entry
            // into the int parameter throws NullPointerException.
            linearLayout.setOrientation(alignmentCodes.get(alignExtra.toString().toUpperCase()));
        }else{
            linearLayout.setOrientation(LinearLayout.VERTICAL);
        }

        // The saved answer is keyed by form, form info, the given photo id and this item's
        // timestamp.
        Settings2 query = new Settings2();
        query.formKey = form.key;
        query.formInfoKey = formInfo.key;
        query.parentKey = currentPhotoId;
        query.childKey = item.timestamp;
        Settings2 corrie2 = DatabaseInitializer.photoDao.findAnswer(query);

        hasWarning = hasComments(item);

        Object choiceContentType = item.extras.get("CHECKBOX_TYPE");
        if(choiceContentType != null) {
            isMCQ = !choiceContentType.toString().equalsIgnoreCase("IMAGE");
        }else{
            isMCQ = true;
        }
        Object displayChoiceScore = item.extras.get("DISPLAY_CHOICES_SCORE");
        boolean showScore = false;
        if(displayChoiceScore != null) {
            showScore = ((StringUtils) null).isValidNumber(displayChoiceScore);
        }
        String content = item.summary.toString();
        // Plain labels are used only when the summary is non-empty, scoring is off and choices are
        // text. Otherwise the summary is read as "label:score~label:score". Example: "Yes:2~No:0"
        // gives choices "Yes" and "No", or "Yes (2)" and "No (0)" when scores are shown.
        // maxChecked maps each displayed label to its score, and entries without ":" are dropped.
        if((content.length() > 0) && !item.enabled && isMCQ) {
            content = item.summary.toString();
        }else{
            String[] tempContent = item.summary.toString().split("~");
            StringBuilder result = new StringBuilder();

            for(int i = 0; i < tempContent.length; i++){
                if (tempContent[i].contains(":")){
                    String[] temp = tempContent[i].split(":");
                    String temp1 = temp[0];
                    String temp2 = temp[1];

                    if(showScore){
                        temp1 = ((StringUtils) null).concatThreeStrings(((StringUtils) null).concat(temp1, " ("),temp[1],")");
                    }

                    maxChecked.put(temp1, temp2);

                    result.append(temp1);
                    if(i != tempContent.length - 1){
                        result.append("~");
                    }
                }

            }

            content = result.toString();
        }

        String[] choices = content.split("~");

        // show correct status
        String[] temp = null;
        // The saved answer is the checked labels joined with "~". The flag and warning icons are
        // set here only when no saved answer exists; otherwise the restore loop decides them.
        if(corrie2 != null && corrie2.server.length() > 0) {
            temp = corrie2.server.split("~");
        } else if (showWarnings && item.flagged) {
            warningImage.setVisibility(View.VISIBLE);
            checkedImage.setVisibility(View.GONE);
        } else if (showWarnings && hasWarning) {
            warningImage.setVisibility(View.VISIBLE);
            checkedImage.setVisibility(View.GONE);
        }

        Object formSequence = item.extras.get("SEQUENCE");
        if(formSequence != null) {
            if(formSequence.toString().toUpperCase().equals("ALPHABETICAL")) {
                // Sorting happens after score suffixes are added, so it orders the displayed text.
                Arrays.sort(choices);
            }
        }

        Object max = item.extras.get("MAX_VALUE");
        Object min = item.extras.get("MIN_VALUE");

        int checkboxLength = choices.length;
        // When MAX_VALUE or MIN_VALUE is missing or empty, the limit defaults to the number of
        // listed choices, excluding Others.
        int maxCheckboxLength = max != null && max.toString().length() > 0
                ? ((StringUtils) null).parseInt(max) : choices.length;
        int minCheckboxLength = min != null && min.toString().length() > 0
                ? ((StringUtils) null).parseInt(min) : choices.length;

        Object tempMaxScore = item.extras.get("MAX_SCORE");
        double maxScore = 0;
        if(tempMaxScore != null){
            maxScore = Double.valueOf(tempMaxScore.toString());
        }

        Object tempMinScore = item.extras.get("MIN_SCORE");
        double minScore = 0;
        if(tempMinScore != null){
            minScore = Double.valueOf(tempMinScore.toString());
        }

        Object othersExtra = item.extras.get("DISPLAY_OTHERS");
        // alignment here is the DISPLAY_OTHERS flag. When it is set, one extra "Others" checkbox
        // with score 0 is appended after all choices.
        boolean alignment = false;
        if(othersExtra != null) {
            alignment = ((StringUtils) null).isValidNumber(othersExtra);
        }

        if(alignment){
            checkboxLength = checkboxLength + 1;
            maxChecked.put("Others", "0");
        }
        int checkIncrement = 0;
        CheckBox lastCheckbox = null;
        for (int i = 0; i < checkboxLength; i++) {
            String choice = "";
            // i equals choices.length only for that appended Others slot.
            if (i != choices.length) {
                choice = choices[i];
            }else{
                choice = "Others";
            }
            CheckBox checkbox = new CheckBox(fragment.l());
            if (!isMCQ && i != choices.length) {
                Bitmap image = ImageLoader.loadBitmap(choice);
                if (image.getWidth() > image.getHeight()) {
                    image = ImageLoader.scaleBitmap(image, 50, 50);
                } else {
                    image = ImageLoader.scaleBitmap(image, 50, 50);
                }
                Drawable imageDrawable = new BitmapDrawable(fragment.A(), image);
                checkbox.setCompoundDrawablesWithIntrinsicBounds(null, null, imageDrawable, null);
                checkbox.setCompoundDrawablePadding(5);
            } else {
                checkbox.setText(choice);
                checkbox.setTextColor(fragment.l().getResources().getColor(R.color.black));
            }

            // resize text
            checkbox.setTextSize(16);
            String choices2 = maxChecked.get(choice);
            if (isMCQ) {
                // Text choices carry their score string as the tag. Image choices carry the image
                // path, which is also what the restore compares against.
                checkbox.setTag(maxChecked.get(choice));
            } else {
                checkbox.setTag(choice);
            }

            if(item.enabled){
                // The listener casts this tag to Double, so it must hold a Double whenever scoring
                // is on.
                linearLayout.setTag(item.level);
            }

            if (temp != null && temp.length > 0) {
                for (String t : temp) {
                    if (isMCQ) {
                        if (checkbox.getText().toString().equalsIgnoreCase(t)) {
                            if(t.equals("Others")){
                                fieldOthers.setVisibility(View.VISIBLE);
                                // The Others free text is read from the last saved element, so it
                                // must be stored after all labels. Example: "Red~Others~my text"
                                // checks Others and fills the field with "my text".
                                fieldOthers.setText(temp[temp.length - 1]);
                            }
                            checkbox.setChecked(true);
                            checkIncrement++;
                            checkedImage.setVisibility(View.VISIBLE);
                            warningImage.setVisibility(View.GONE);
                            break;
                        }
                    } else {
                        if (((String)checkbox.getTag()).equalsIgnoreCase(t)) {
                            if(t.equals("Others")){
                                fieldOthers.setVisibility(View.VISIBLE);
                                fieldOthers.setText(temp[temp.length - 1]);
                            }
                            checkbox.setChecked(true);
                            checkIncrement++;
                            checkedImage.setVisibility(View.VISIBLE);
                            warningImage.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            }

            // This is rewritten on every pass, so after the loop it shows the restored count over
            // the maximum.
            preview.setText(checkIncrement + "/" + maxCheckboxLength);

            checkbox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    final String TAG = checkbox.getText().toString();

                    changeListener.onDismiss(ActionType.CHANGE);

                    hasWarning = hasComments(item);

                    if (isChecked) {
                        warningImage.setVisibility(View.GONE);
                    }else{
                        checkedImage.setVisibility(View.GONE);
                        if(showWarnings && item.flagged) {
                            checkedImage.setVisibility(View.GONE);
                            warningImage.setVisibility(View.VISIBLE);
                        } else if (showWarnings && hasWarning){
                            warningImage.setVisibility(View.VISIBLE);
                            checkedImage.setVisibility(View.GONE);
                        }
                    }

                    Object maxValue = item.extras.get("MAX_SCORE");
                    double maxScore = 0;
                    if(maxValue != null){
                        maxScore = ((StringUtils) null).parseDouble(maxValue);
                    }

                    Object minValue = item.extras.get("MIN_SCORE");
                    double minScore = 0;
                    if(minValue != null){
                        minScore = ((StringUtils) null).parseDouble(minValue);
                    }

                    double total = 0;
                    if(item.enabled) {
                        // Each change restarts the total from the base stored in the layout tag
                        // and re-sums every checked child. No running total survives between
                        // calls.
                        total = (Double) linearLayout.getTag();
                    }
                    boolean checkViolation = false;

                    int getChecked = 0;

                    for(int i = 0; i < linearLayout.getChildCount(); i++){
                        CheckBox checkbox = (CheckBox) linearLayout.getChildAt(i);
                        if(checkbox.isChecked()){
                            getChecked = getChecked + 1;
                        }
                    }

                    // setChecked(false) calls this listener again for the same box, and that inner
                    // call does the full recount with the limit met. The outer call then skips the
                    // rest through checkViolation so the work isn't done twice.
                    if (getChecked > maxCheckboxLength) {
                        checkbox.setChecked(false);
                        checkViolation = true;
                    }

                    if(!checkViolation) {
                        StringBuilder b = new StringBuilder();
                        int getCheckedCount = 0;
                        for (int i = 0; i < linearLayout.getChildCount(); i++) {
                            CheckBox childView = (CheckBox) linearLayout.getChildAt(i);
                            double value = 0;
                            if(item.enabled) {
                                // The score is read from the tag keeping only digits and dots, so
                                // "2" gives 2.0 and "-3" gives 3.0. When scoring is on, the
                                // choices always come from the parsed branch, so every text choice
                                // has a score tag.
                                value = Double.valueOf(String.valueOf(childView.getTag()).replaceAll("[^\\d.]", ""));
                            }
                            if (childView.isChecked()) {
                                getCheckedCount++;

                                changeListener.onDismiss(ActionType.CHANGE);

                                if(item.enabled) {
                                    total = new ExpressionEvaluator().evaluate(total + "+" + value);
                                }
                            }

                            if (getCheckedCount > maxCheckboxLength) {
                                childView.setChecked(false);
                                getCheckedCount--;
                                if(item.enabled) {
                                    total = new ExpressionEvaluator().evaluate(total + "+" + value);
                                }
                            }

                            if (childView.isChecked()) {
                                b.append(childView.getText().toString());
                                if (i != linearLayout.getChildCount() - 1) {
                                    b.append("~");
                                }
                                if (childView.getText().equals("Others")) {
                                    fieldOthers.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (childView.getText().equals("Others")) {
                                    fieldOthers.setVisibility(View.GONE);
                                }
                            }
                        }
                        // clamp the total between the minimum and maximum score
                        if((maxScore > 0) && total > maxScore){
                            total = maxScore;
                        }

                        if(minScore > 0) {
                                if(total < minScore) {
                                    total = minScore;
                                }
                        }

                         if(total == minScore && getCheckedCount == 0) {
                            total = 0;
                        }

                        preview.setText(getCheckedCount + "/" + maxCheckboxLength);
                        // Validity is checked only when at least one label is selected, so
                        // unchecking everything leaves the icons from the branch above.
                        if (b.toString().length() > 0) {
                            FormSummaryBuilder summary = new FormSummaryBuilder(form, fragment.l());
                            // If true, show validated image. If not, check if should show warning. If warning is not
                            // applicable, show none.
                            if(summary.isValueValid(item, b.toString())) {
                                checkedImage.setVisibility(View.VISIBLE);
                                warningImage.setVisibility(View.GONE);
                            }else{
                                checkedImage.setVisibility(View.GONE);
                                if(showWarnings && item.flagged) {
                                    checkedImage.setVisibility(View.GONE);
                                    warningImage.setVisibility(View.VISIBLE);
                                } else if (showWarnings && hasWarning){
                                    warningImage.setVisibility(View.VISIBLE);
                                    checkedImage.setVisibility(View.GONE);
                                }
                            }
                        }

                        // validate
                        if(minCheckboxLength == 0){
                            if(getCheckedCount > 0){
                                checkedImage.setVisibility(View.VISIBLE);
                                warningImage.setVisibility(View.GONE);
                            }else{
                                checkedImage.setVisibility(View.GONE);
                                if(showWarnings && item.flagged) {
                                    checkedImage.setVisibility(View.GONE);
                                    warningImage.setVisibility(View.VISIBLE);
                                } else if (showWarnings && hasWarning){
                                    warningImage.setVisibility(View.VISIBLE);
                                    checkedImage.setVisibility(View.GONE);
                                }
                            }
                        }

                        // calculation
                        if(item.enabled) {
                            Document pointSystemCalculator = null;
                            Object calculatorExtra = item.extras.get("POINT_SYSTEM_CALCULATOR");
                            if(calculatorExtra != null) {
                                pointSystemCalculator = (Document) DatabaseInitializer.noteDao.findById(Long.valueOf(calculatorExtra.toString()));
                            }

                            if(pointSystemCalculator != null) {
                                // This item's new total is stored before the formula is resolved
                                // so that the formula sees it rather than the previous score.
                                calculatedScores.put(item.timestamp, total);
                                String input = pointSystemCalculator.summary;
                                // The formula holds tokens like {id} set off by whitespace. It is
                                // split only at whitespace before "{" or after "}", and only
                                // pieces containing "{" are kept. Example: "{11} + {12} * 2" gives
                                // "{11}", "+", "{12}", "* 2", of which "{11}" and "{12}" stay.
                                ArrayList<String> matchList = new ArrayList<String>(Arrays.asList(input.split("\\s(?=\\{)|(?<=\\})\\s")));
                                for (int x = 0; x < matchList.size(); x++) {
                                    if (!matchList.get(x).contains("{")) {
                                        matchList.remove(x);
                                        // Resetting to -1 restarts the scan at index 0 after each
                                        // removal, so no piece is skipped when the list shifts
                                        // left.
                                        x = -1;
                                    }
                                }

                                String result = pointSystemCalculator.summary;
                                for (int y = 0; y < matchList.size(); y++) {
                                    String temp2 = "" + StringUtils.parseLongAfterReplacements(matchList.get(y), "{", "", "}", "");
                                    // replace swaps every occurrence, so a repeated token is fully
                                    // replaced on its first match, and later copies fail the
                                    // contains check. Ids without a stored score become "0".
                                    // Example: with 11→3.0 and 12 absent, "{11} + {12} * 2"
                                    // becomes "3.0 + 0 * 2", which is 3.0.
                                    if(result.contains(matchList.get(y))){
                                        if(calculatedScores.get(StringUtils.parseLongAfterReplacements(matchList.get(y), "{", "", "}", "")) != null){
                                            result = result.replace(matchList.get(y), String.valueOf(calculatedScores.get(StringUtils.parseLongAfterReplacements(matchList.get(y), "{", "", "}", ""))));
                                        }else{
                                            result = result.replace(matchList.get(y), "0");
                                        }
                                    }
                                }

                                double pointSysresult = new ExpressionEvaluator().evaluate(result);
                                // The calculator's view may not be built yet. Its score is still
                                // stored and updateCalculatedScore runs either way; only the
                                // visible field depends on the view.
                                View pointSysView = viewsByItemId.get(pointSystemCalculator.timestamp);
                                calculatedScores.put(pointSystemCalculator.timestamp, pointSysresult);

                                if (pointSysView != null) {
                                    EditText editText = (EditText) pointSysView.findViewById(R.id.itemAnswer);
                                    editText.setText(String.valueOf(pointSysresult));
                                    updateCalculatedScore(pointSystemCalculator);
                                } else {
                                    updateCalculatedScore(pointSystemCalculator);
                                }
                                calculatedScores.put(pointSystemCalculator.timestamp, pointSysresult);
                            }else{
                                calculatedScores.put(item.timestamp, total);
                            }
                        }
                    }
                }
            } );

            setInputEnabled(parent, checkbox, false, false, false, false);
            linearLayout.addView(checkbox);
            viewsByItemId.put(item.timestamp, parent);
            checkViews.put(item.timestamp, checkedImage);
            lastCheckbox = checkbox;
        }

        // This runs at build time with whatever scores calculatedScores already holds. The toggle
        // below then reruns the listener, which stores this item's restored total and recomputes
        // the formula.
        if(item.enabled) {
            Document pointSystemCalculator = null;
            Object calculatorExtra = item.extras.get("POINT_SYSTEM_CALCULATOR");

            if(calculatorExtra != null) {
                pointSystemCalculator = (Document) DatabaseInitializer.noteDao.findById(Long.valueOf(calculatorExtra.toString()));
            }

            if (pointSystemCalculator != null) {
                String input = pointSystemCalculator.summary;
                ArrayList<String> matchList = new ArrayList<String>(Arrays.asList(input.split("\\s(?=\\{)|(?<=\\})\\s")));
                for (int x = 0; x < matchList.size(); x++) { // sanity checking
                    if (!matchList.get(x).contains("{")) {
                        matchList.remove(x);
                        x = -1;
                    }
                }

                String result = pointSystemCalculator.summary;
                for (int y = 0; y < matchList.size(); y++) {
                    String temp2 = "" + StringUtils.parseLongAfterReplacements(matchList.get(y), "{", "", "}", "");
                    if(result.contains(matchList.get(y))){
                        if(calculatedScores.get(StringUtils.parseLongAfterReplacements(matchList.get(y), "{", "", "}", "")) != null){
                            result = result.replace(matchList.get(y), String.valueOf(calculatedScores.get(StringUtils.parseLongAfterReplacements(matchList.get(y), "{", "", "}", ""))));
                        }else{
                            result = result.replace(matchList.get(y), "0");
                        }
                    }
                }

                double pointSysresult = new ExpressionEvaluator().evaluate(result);
                View pointSysView = viewsByItemId.get(pointSystemCalculator.timestamp);
                calculatedScores.put(pointSystemCalculator.timestamp, pointSysresult);

                if (pointSysView != null) {
                    EditText editText = (EditText) pointSysView.findViewById(R.id.itemAnswer);
                    editText.setText(String.valueOf(pointSysresult));
                    updateCalculatedScore(pointSystemCalculator);
                } else {
                    updateCalculatedScore(pointSystemCalculator);
                }

                calculatedScores.put(pointSystemCalculator.timestamp, pointSysresult);
            }
        }

        // to trigger checked changes
        if(lastCheckbox.isChecked()){
            lastCheckbox.setChecked(false);
            lastCheckbox.setChecked(true);
            changeListener.onDismiss(ActionType.EDIT);
        }else{
            lastCheckbox.setChecked(true);
            lastCheckbox.setChecked(false);
            changeListener.onDismiss(ActionType.EDIT);
        }

        parent.setTag(item);
        return parent;
    }

    /**
     * Builds a grid with one row per session and one checkbox column per choice. Session labels
     * run down the left in a separate container.
     */
    public View createGridView2(Document item) {
        View parent = inflater.inflate(R.layout.item_grid, null);

        // build the common header of the item
        bindItemHeader(parent,item);

        ImageView checkedImage = parent.findViewById(R.id.check);
        ImageView warningImage = parent.findViewById(R.id.warning);
        warningImage.setOnClickListener(this);
        warningImage.setTag(item);

        checkedImage.setVisibility(View.GONE);
        hasWarning = hasComments(item);

        ArrayList<Session> sessions = DatabaseInitializer.itemDao.findByItem(item.timestamp);

        LinearLayout llsessions = (LinearLayout) parent.findViewById(R.id.itemCriteriaContainer);
        LinearLayout.LayoutParams lllayoutparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);

        // top left corner
        FrameLayout flEmpty = new FrameLayout(fragment.l());
        // The empty corner cell is 60 tall to match the choice header row, and the session labels
        // are 100 tall to match the checkbox cells, so labels line up with rows.
        llsessions.addView(flEmpty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60) );

        //append all columns of the grid
        if(sessions != null) {
            for (Session session : sessions) {
                TextView tvSession = new TextView(fragment.l());
                tvSession.setText(session.token);

                tvSession.setBackgroundResource(R.drawable.white_with_border);
                tvSession.setTextSize(16);
                tvSession.setGravity(Gravity.CENTER);
                tvSession.setPadding(5,5,5,5);
                llsessions.addView(tvSession, lllayoutparams1);
            }
        }

        // Grid choices are used as plain labels, with no score parsing.
        String[] choices = item.summary.split("~");

        LinearLayout llchoices = (LinearLayout) parent.findViewById(R.id.itemChoicesContainer);
        LinearLayout choicewrapper = new LinearLayout(fragment.l());
        choicewrapper.setOrientation(LinearLayout.HORIZONTAL);
        choicewrapper.setBackgroundResource(R.drawable.white_with_border);

        for(int i = 0; i < choices.length; i++) {
            TextView tvTitle = new TextView(fragment.l());
            tvTitle.setText(choices[i]);
            tvTitle.setBackgroundResource(R.drawable.white_with_border);
            tvTitle.setTextSize(16);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setSingleLine(false);
            tvTitle.setPadding(10,10,10,10);

            choicewrapper.addView(tvTitle, new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        llchoices.addView(choicewrapper, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));

        //append all rows of the grid
        if(sessions != null) {
            // 1.Iterate through all sessions
            for (Session session : sessions) {
                LinearLayout wrapper = new LinearLayout(fragment.l());
                wrapper.setGravity(Gravity.CENTER);
                wrapper.setOrientation(LinearLayout.HORIZONTAL);
                wrapper.setBackgroundResource(R.drawable.white_with_border);
                wrapper.setPadding(50, 0, -50, 0);

                // Create columns for each choice
                for (int i = 0; i < choices.length; i++) {
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(150, 100);
                    CheckBox checkbox1 = new CheckBox(fragment.l());
                    checkbox1.setGravity(Gravity.CENTER);
                    checkbox1.setTag(choices[i]);
                    wrapper.addView(checkbox1, lp1);

                    setInputEnabled(parent, checkbox1, false, false, false, false);
                }
                wrapper.setTag(session);
                llchoices.addView(wrapper, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }

        // restore the saved answers of the grid
        for(int j=1; j<llchoices.getChildCount(); j++){
            LinearLayout row = (LinearLayout) llchoices.getChildAt(j);
            Session session = (Session) row.getTag();
            Settings2 query = new Settings2();
            query.formKey = form.key;
            query.formInfoKey = formInfo.key;
            // Grid answers are stored per row, keyed by this item's timestamp and the row's
            // session key.
            query.parentKey = item.timestamp;
            query.childKey = session.key;
            Settings2 corrie1 = DatabaseInitializer.photoDao.findAnswer(query);

            hasWarning = hasComments(item);
            for(int k=0; k < row.getChildCount(); k++) {
                CheckBox child1 = (CheckBox) row.getChildAt(k);
                if(corrie1 != null && corrie1.server.contains(String.valueOf(child1.getTag()))) {
                    child1.setChecked(true);
                    checkedImage.setVisibility(View.VISIBLE);
                    warningImage.setVisibility(View.GONE);
                } else if (showWarnings && item.flagged){
                    warningImage.setVisibility(View.VISIBLE);
                    checkedImage.setVisibility(View.GONE);
                } else if (showWarnings && hasWarning) {
                    warningImage.setVisibility(View.VISIBLE);
                    checkedImage.setVisibility(View.GONE);
                }
                // The listener is attached only after the saved state is applied, so the restore
                // does not fire it.
                child1.setOnCheckedChangeListener( new GridCheckedChangeListener(this, checkedImage, warningImage) );
            }
        }

        parent.setTag(item);
        return parent;
    }
}
