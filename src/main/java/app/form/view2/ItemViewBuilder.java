package app.form.view2;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.peldato.pplus2.R;
import app.dialog.MultiSelectDialog;
import app.form.summary.FormSummaryBuilder;
import app.form.view.FormBuilderFragment;
import app.model2.Account;
import app.model2.Document;
import app.model2.Link;
import app.model2.Note;
import app.model2.Settings2;
import app.model2.Template;
import app.report.pdf.Prefs;
import app.report.pdf.SyncUtils;
import app.util4.DialogCallback;
import app.util4.DialogHelper;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import app.database.DatabaseInitializer;
import app.datepicker.DatePickerFragment;
import app.model2.Session;
import app.util3.StringUtils;
import net.objecthunter.exp4j.ExpressionBuilder;
import android.widget.Button;
import app.dialog.SingleSelectDialog;
import app.util.ImageLoader;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import androidx.core.content.ContextCompat;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import app.action.ActionType;
import app.dao.FormAnswerDao;
import app.location2.CurrentLocation;
import app.model2.Comment;
import app.model2.Credentials;
import app.survey.schema.ItemAnswerColumn;
import app.timepicker.RadialTimePickerDialog;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import android.widget.RelativeLayout;
import app.model2.Thumbnail;
import app.report.pdf.ToolTip;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64OutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import android.database.Cursor;
import android.provider.MediaStore;
import java.text.ParseException;
import java.util.Locale;
import app.dao.ItemGroupMemberDao;
import app.database.DatabaseHolder;
import app.model2.Counters;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import java.text.DecimalFormat;
import androidx.appcompat.app.AlertDialog;
import app.util4.DecimalInputFilter;
import app.util4.SingleChoiceListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton.OnCheckedChangeListener;
import app.dao.RawQueryDao;
import app.model2.Node;
import android.content.pm.PackageManager;
import android.widget.Toast;
import app.dialog.ImageDialogFragment;
import app.dialog.SignatureDialog;
import app.dialog.SurveyItemGroupDialog;
import app.datepicker.DatePickerView;
import android.content.res.ColorStateList;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import app.dao.TransactionImageDao;
import app.survey.schema.ItemImageColumn;
import app.dialog.CustomGridDialogFragment;

/**
 * Builds interactive views for different item types in the form fill screen.
 * Handles the logic of rendering the various question types (grids, radio choices, reports, etc.).
 *
 * Builds Android views for form items and handles their interactions/events.
 *
 * This class builds form item views and receives the date, time, click and dialog callbacks for
 * them. pendingValue carries the view a picker result is written to.
 *
 * Builds the views for form items and serves as their click, long-click, focus and dialog
 * listener. attachFile and loadImage need pendingValue to hold the ImageView in use.
 *
 * Builds and updates the views of one form item, and receives its dialog, picker, click and focus
 * callbacks.
 *
 * Builds item UI as item layout
 *
 * Builds the views for form items and serves as the listener for their dialogs, clicks, pickers
 * and focus changes.
 *
 * Builds the input views for form items. It is also the click listener for warning icons and the
 * callback for dialogs and the date and time pickers.
 *
 * Builds the grid views of form items and receives the dialog, picker, click and focus callbacks
 * that their cells raise.
 *
 * Creates form item views and handles clicks, long clicks and focus changes on them.
 *
 * Builds the view for each form item type, wires its status icons and inputs, and restores stored
 * answers. It also acts as the click, long-click, dialog, date, time and focus callback for these
 * views.
 *
 * Builds the views for image, GPS image, image list, question, label and multiline form items,
 * and holds the task that opens an item in a dialog.
 */
public class ItemViewBuilder implements DialogCallback, View.OnClickListener, View.OnLongClickListener, DatePickerFragment.Callback,
        RadialTimePickerDialog.TimePickerListener, View.OnFocusChangeListener {
    // Item views keyed by item id
    /**
     * These maps are static, so every builder instance shares them. Views are keyed by the item's
     * timestamp, the same value used as itemId in answer lookups. A later item with the same
     * timestamp replaces the earlier entry.
     */
	/**
	 * These static maps are shared by all instances. addGroupRow swaps viewsByItemId and
	 * checkViews between group and form maps.
	 */
    /**
     * These are static, so every builder shares them and they outlive one page; createBarcodeView
     * keys entries by item.timestamp.
     */
    /**
     * Case 3 repoints this static field to a per-row map while the row is built, then back to the
     * form-level map.
     */
    /**
     * These static maps are shared by every builder and keyed by item timestamp. calculatedScores
     * also holds calculator results under the calculator's timestamp.
     */
	/**
	 * Static, so this map is shared by every builder. It is keyed by item timestamp and holds the
	 * latest view built for each item.
	 */
    /**
     * Static, so these maps are shared by every builder instance and keyed by item timestamp.
     */
    /**
     * Static, so every builder instance shares these maps, and they outlive any single form page.
     */
    public static HashMap<Long, View> viewsByItemId;
	/**
	 * This map is static, so every builder reads and writes the same prices keyed by row priority.
	 */
    /**
     * Static like the view maps. answerValues is keyed by grid row id, calculatedScores by item
     * id.
     */
    public static HashMap<Long, Double> answerValues;
    /**
     * Shared by all builders. It maps an item timestamp to that item's latest score, and a
     * calculator timestamp to its formula result.
     */
    // map item key/id to its value
	/**
	 * Scores are cached by item timestamp for all builders. Score fields read this cache before
	 * falling back to saved answers or start values.
	 */
    /**
     * Static like the view maps. answerValues is keyed by grid row id, calculatedScores by item
     * id.
     */
    public static HashMap<Long, Double> calculatedScores;
    /**
     * Row values are keyed "<group id>:<row number>" and shared by every builder through the
     * static field.
     */
    public static HashMap<String, Double> doubleValuesByKey;
    public ScrollView scrollView;
    public Object pendingValue;
    public HashMap<Object, HashMap<String, String>> choiceProperties;
    public HashMap<Integer, String> answerTexts;
    public LayoutInflater inflater;
    public DialogHelper dataHelper;
    public Account form;
    public Link formInfo;
    public HashMap<Integer, HashMap<Integer, Double>> gridValues;
    public HashMap<Integer, View> viewsByIndex;
    public boolean editable;
    public boolean editable2;
    public int columnIndex;
    public int pageIndex;
    public boolean isLoaded;
    public int itemIndex;
    public Prefs preferences;
    /**
     * attachFile and loadImage consume this and reset it to null.
     */
    public File imageFile = null;
    /**
     * showWarnings gates every warning icon; hasWarning is refreshed from hasComments(item) on
     * each build and edit.
     */
    public boolean showWarnings = false;
    public boolean hasWarning = false;
    public boolean extraFlag = false;
    public int currentPage;
    public int headerHeight;
    public int layoutWidth;
    public Fragment fragment;
    public DialogCallback changeListener;
    public HashMap<String, Integer> alignmentCodes;
    /**
     * Check-mark views by item timestamp, filled alongside viewsByItemId. Building an item again
     * replaces its entries.
     */
    /**
     * Holds the EditText for double items but the check icon for file and group items, so readers
     * must cast according to item type.
     */
    public static HashMap<Long, View> checkViews;
    public File file = null;
	public File tmpFile = null;
	public boolean deep;
	public HashMap<Integer, String> dupAnswerMap;
	public int viewId;
	public int textColor;
	public int headerColor;
    public HashMap<Integer, String> valuesByIndex;
    public boolean flagN = false; // set while a group row is being removed
    public HashMap<Integer, String> labelsByIndex;
    public Object currentTag;
    public int selectedIndex;
    public int selectedCount;
    public File currentFile = null;
    public boolean editMode;
    public static HashMap<Long, Double> doubleValuesById;
    public static HashMap<Long, Double> calculatedValuesById;
    public boolean skipGroupRows = false;


    public ItemViewBuilder(Fragment fragment, LayoutInflater inflater, DialogCallback changeListener) {
        this.editable2 = editable = true;
        this.isLoaded = false;
        this.currentPage = 0;
        this.fragment = fragment;
        this.inflater = inflater;
        this.changeListener = changeListener;
        this.dataHelper = new DialogHelper(fragment.requireActivity());
        this.preferences = Prefs.getInstance(fragment.requireActivity());
        this.layoutWidth = 0;
        // The values come from three separate constant sets (Gravity, Typeface style, LinearLayout
        // orientation) and overlap, e.g. BOLD and VERTICAL are both 1, so a value only has meaning
        // together with the key it was looked up by.
        this.alignmentCodes = new HashMap<>();
        this.alignmentCodes.put("TOP", Gravity.TOP);
        this.alignmentCodes.put("BOTTOM", Gravity.BOTTOM);
        this.alignmentCodes.put("RIGHT", Gravity.RIGHT);
        this.alignmentCodes.put("LEFT", Gravity.LEFT);
        this.alignmentCodes.put("CENTER", Gravity.CENTER);
        this.alignmentCodes.put("BOLD", Typeface.BOLD);
        this.alignmentCodes.put("ITALIC", Typeface.ITALIC);
        this.alignmentCodes.put("HORIZONTAL", LinearLayout.HORIZONTAL);
        this.alignmentCodes.put("VERTICAL", LinearLayout.VERTICAL);
    }


    public View createMultiSelectView(Document item, long questionId) {
        //Multiselect
        View itemView = this.inflater.inflate(R.layout.item_multiple_select, null);
        bindItemHeader(itemView, item);
        itemView.findViewById(R.id.check).setVisibility(View.GONE);

        final TextView itemInput = (TextView) itemView.findViewById(R.id.itemMultiSelect);
        itemInput.setTag(null);
        // A stored "single_select_hint" preference takes precedence over the string resource.
        String hint = preferences.prefs.getString("single_select_hint", null) == null ? this.fragment.requireActivity().getResources().getString(R.string.single_select_hint) : this.preferences.prefs.getString("single_select_hint", null);
        itemInput.setHint(hint);

        itemInput.setClickable(true);
        // hasWarning is one shared field, so after building it holds the result for the most
        // recently built item only.
        hasWarning = hasComments(item);

        //get answers
        Settings2 answer = new Settings2();
        // These four values together identify the stored answer: form key, formInfo key, question
        // id and item timestamp.
        answer.endTime = this.form.key;
        answer.lastSync = this.formInfo.key;
        answer.interval = questionId;
        answer.quota = item.timestamp;
        Settings2 result = DatabaseInitializer.photoDao.findExact(answer);
        if (result != null) {
            // Stored multi-select answers are "~"-separated, e.g. "Red~Blue" becomes two Template
            // tags named "Red" and "Blue" and is shown joined with ",".
            List<String> choices = Arrays.asList(result.server.split("~"));
            List<Template> tags = new ArrayList<>();
            for (String choice : choices) {
                Template tag = new Template();
                tag.name=choice;
                tags.add(tag);
            }
            itemInput.setTag(tags);
            itemInput.setText(SyncUtils.buildSummary(choices, ",", itemInput.getHint().toString()));
        } else {
            // Without a stored answer the tag is an empty list, so the dialog below always
            // receives a non-null tag.
            itemInput.setTag(new ArrayList<String>());
        }
        //styling for missing answers
        if (result != null) {
            itemView.findViewById(R.id.check).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.warning).setVisibility(View.GONE);
        } else {
            // Warnings appear only when showWarnings is on; otherwise the warning keeps its layout
            // visibility and the check stays hidden from above.
            if (showWarnings && item.flagged) {
                itemView.findViewById(R.id.warning).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.check).setVisibility(View.GONE);
            } else if (showWarnings && hasWarning) {
                itemView.findViewById(R.id.warning).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.check).setVisibility(View.GONE);
            }
        }

        itemView.findViewById(R.id.warning).setOnClickListener(this);
        itemView.findViewById(R.id.warning).setTag(item);
        itemInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView btn = (TextView) v;
                // Remembers which view the dialog's result is written to in onItemSelected.
                pendingValue = (TextView) v;
                if (item != null) {
                    androidx.fragment.app.DialogFragment multiSelect = new MultiSelectDialog(ItemViewBuilder.this,item,
                        choiceProperties, btn.getTag(),form.level>1);
                    multiSelect.show(fragment.requireActivity().getSupportFragmentManager(), null);
                }
            }
        });
        itemView.setTag(item);
        return itemView;
    }


    public View createNumberView(Document item, long questionID) {
        View itemView = inflater.inflate(R.layout.item_number, null);
        bindItemHeader(itemView, item);
        final ImageView check = (ImageView) itemView.findViewById(R.id.check);
        final ImageView warning = (ImageView) itemView.findViewById(R.id.warning);
        warning.setOnClickListener(this);
        warning.setTag(item);
        check.setVisibility(View.GONE);

        final EditText answerInput = (EditText) itemView.findViewById(R.id.itemNumber);
        answerInput.setTextSize(16);
        applyInputStyle(answerInput, item);
        // Number class without signed or decimal flags, so the keyboard offers digits only; any
        // sign is prefixed from the item's extras instead.
        answerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        ImageView remove = itemView.findViewById(R.id.clearButton);
        // The clear button carries its input as tag so the shared onClick knows which field to act
        // on.
        remove.setTag(answerInput);
        remove.setOnClickListener(this);

        //get answers
        Settings2 answer = new Settings2();
        answer.endTime = this.form.key;
        answer.lastSync = this.formInfo.key;
        answer.interval = questionID;
        answer.quota = item.timestamp;

        hasWarning = hasComments(item);

        Settings2 result  = bindValue(answer, item,answerInput);
        if (result != null && result.server.length() > 0) {
            // Only the first "~" segment is shown, e.g. "12~x" shows "12".
            answerInput.setText(result.server.split("~")[0]);
            check.setVisibility(View.VISIBLE);
            warning.setVisibility(View.GONE);
        }
        else{
        if (showWarnings && item.flagged) {
            warning.setVisibility(View.VISIBLE);
            check.setVisibility(View.GONE);
        } else if (showWarnings && hasWarning) {
            warning.setVisibility(View.VISIBLE);
            check.setVisibility(View.GONE);
        }
        }

        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasWarning = hasComments(item);
                //make sure json type(Number) has a sign and valid format
                String text = answerInput.getText().toString();
                // With a sign configured, the sign is re-prepended whenever it is missing. setText
                // re-enters this watcher, and the re-entry stops because the text then contains
                // the sign. With sign "-", typing "5" gives "-5" and validates "5".
                Object obj = item.extras.get("ITEM_INPUT_NUMBER_SIGN");
                if (obj != null) {
                    if (!answerInput.getText().toString().contains(obj.toString())) {
                        answerInput.setText(obj.toString() + answerInput.getText());
                    }
                    text = answerInput.getText().toString().replace(obj.toString(), "");
                }
                // check for valid value
                FormSummaryBuilder summeryHelper = new FormSummaryBuilder(form, fragment.requireActivity());
                if (summeryHelper.isValueValid(item, text)) {
                    if (answerInput.getText().length() > 0) {
                        check.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.GONE);
                    } else check.setVisibility(View.GONE);
                } else {
                    check.setVisibility(View.GONE);
                    if (showWarnings && item.flagged) {
                        check.setVisibility(View.GONE);
                        warning.setVisibility(View.VISIBLE);
                    } else if (showWarnings && hasWarning) {
                        warning.setVisibility(View.VISIBLE);
                        check.setVisibility(View.GONE);
                    }
                }
                // setText moves the cursor to the start, so it is put back at the end after every
                // edit.
                answerInput.setSelection(answerInput.length());
                // Each keystroke reports twice: INPUT via onConfirm here and CHANGE via onDismiss
                // in afterTextChanged.
                changeListener.onConfirm(ActionType.INPUT, item);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //make sure json type(Number) has a sign and valid format
                String text = answerInput.getText().toString();
                Object obj = item.extras.get("ITEM_INPUT_NUMBER_SIGN");
                if (obj != null) {
                    if (!answerInput.getText().toString().contains(obj.toString())) {
                        answerInput.setText(obj.toString() + answerInput.getText());
                    }
                    text = answerInput.getText().toString().replace(obj.toString(), "");
                }
                // check for valid value
                FormSummaryBuilder summeryHelper = new FormSummaryBuilder(form, fragment.requireActivity());
                if (summeryHelper.isValueValid(item, text)) {
                    if (answerInput.getText().length() > 0) {
                        check.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.GONE);
                    } else check.setVisibility(View.GONE);
                } else {
                    check.setVisibility(View.GONE);
                    if (showWarnings && item.flagged) {
                        check.setVisibility(View.GONE);
                        warning.setVisibility(View.VISIBLE);
                    } else if (showWarnings && hasWarning) {
                        check.setVisibility(View.GONE);
                        warning.setVisibility(View.VISIBLE);
                    }
                }
                answerInput.setSelection(answerInput.length());
                changeListener.onDismiss(ActionType.CHANGE);
            }
        });
        answerInput.setOnFocusChangeListener(this);
        answerInput.setTag(item);
        itemView.setTag(item);
        setInputEnabled(itemView, answerInput, false, false, false, true);
        // Both static maps must already be assigned (see onDismiss), and they are keyed by item
        // timestamp, so a later item with the same timestamp replaces the earlier entry.
        checkViews.put(item.timestamp, answerInput);
        viewsByItemId.put(item.timestamp, itemView);
        return itemView;
    }


    @Override
    public void onItemSelected(ActionType actionType, String value) {
        // Only ordinal 8 is handled; pendingValue must be an EditText whose tag is its Document.
        if (actionType.ordinal() == 8) {
            EditText itemInput = ((EditText) pendingValue);
            itemInput.setText(value);
            Document item = (Document) itemInput.getTag();
            // Conditional views are toggled only for kind 16 items.
            if(item.kind == 16) showConditionalView(value, (View) itemInput.getParent(), item.views);
            ((View) itemInput.getParent().getParent()).findViewById(R.id.check).setVisibility(View.VISIBLE);
            ((View) itemInput.getParent().getParent()).findViewById(R.id.warning).setVisibility(View.GONE);
            changeListener.onDismiss(ActionType.CHANGE);
        }
    }


    public View createPushImageView(Document item) {
        View itemView = inflater.inflate(R.layout.item_push_image, null);
        this.bindItemHeader(itemView,item);
        ImageView itemImage = (ImageView) itemView.findViewById(R.id.itemPushImage);
        TextView hint = (TextView) itemView.findViewById(R.id.itemPushImageHint);
        ImageView previous = (ImageView) itemView.findViewById(R.id.previousPushImg);
        ImageView next = (ImageView) itemView.findViewById(R.id.nextPushImg);
        ArrayList<Bitmap> images = new ArrayList<>();
        ArrayList<String> hints = new ArrayList<>();
        // A null result hides both navigation buttons; an empty list keeps them visible with
        // nothing to show.
        ArrayList<Note> pushImages = DatabaseInitializer.itemValueDao.findByItemId(item.timestamp);
        if (pushImages != null)
            for (Note image : pushImages) {
                // Each image is decoded from its stored text and scaled with 400, 400 before
                // display.
                images.add(ImageLoader.scaleBitmap(ImageLoader.decodeBitmap(image.text),400,400));
                hints.add(image.tag);
            }
        else {
            previous.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
        }
        if (!images.isEmpty()) {
            itemImage.setImageBitmap(images.get(0));
            hint.setText(hints.get(0));
        }
        // Position tag starts at 0, matching the first image shown above.
        itemImage.setTag(0);
        // both navigation buttons share the same copies of the lists
        ArrayList<Bitmap> imagesCopy = (ArrayList<Bitmap>) images.clone();
        ArrayList<String> hintsCopy = (ArrayList<String>) hints.clone();
        previous.setOnClickListener(new PrevImageListener(this,itemImage, imagesCopy, hint, hintsCopy));
        next.setOnClickListener(new NextImageListener(this,itemImage, imagesCopy, hint, hintsCopy));
        itemView.setTag(item);
        return itemView;
    }


    @Override
    public void onDismiss(ActionType actionType) {
        if (actionType.ordinal() == 28) {
            // The static maps are shared by every builder and are replaced with this form's maps,
            // keyed e.g. "Form 7" for form key 7.
            viewsByItemId = FormBuilderFragment.itemViewsMap.get("Form " + this.form.key);
            checkViews = FormBuilderFragment.layoutViewsMap.get("Form " + this.form.key);
        }
    }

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

        ArrayList<Session> orderedItems = DatabaseInitializer.itemCaptionDao.findByItemId(note.timestamp);
        LinearLayout itemCriteria = item.findViewById(R.id.itemCriteriaContainer);
        LinearLayout itemChoices = item.findViewById(R.id.itemChoicesContainer);

        // add spacer
        itemCriteria.addView(new FrameLayout(fragment.requireActivity()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));

        // add criteria
        LinearLayout.LayoutParams grLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        if (orderedItems != null) {
            for (Session orderedItem : orderedItems) {
                TextView tv = new TextView(fragment.requireActivity());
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
        LinearLayout cLayout = new LinearLayout(fragment.requireActivity());
        cLayout.setOrientation(LinearLayout.HORIZONTAL);
        cLayout.setBackgroundResource(R.drawable.white_with_border);

        for (int i = 0; i < choices.length; i++) {
            TextView tv = new TextView(fragment.requireActivity());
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
                RadioGroup radioView = new RadioGroup(fragment.requireActivity());
                radioView.setGravity(Gravity.CENTER);
                radioView.setOrientation(RadioGroup.HORIZONTAL);
                radioView.setBackgroundResource(R.drawable.white_with_border);
                radioView.setPadding(50, 0, -50, 0);

                for (int i = 0; i < choices.length; i++) {
                    RadioGroup.LayoutParams layout = new RadioGroup.LayoutParams(150, 100);

                    RadioButton radioButton = new RadioButton(fragment.requireActivity());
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
            saveAnswer = DatabaseInitializer.photoDao.findExact(saveAnswer);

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
            ArrayList<Note> orderedItems = DatabaseInitializer.itemValueDao.findByItemId(item.timestamp);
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
            RadioButton rb = new RadioButton(fragment.requireActivity());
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
        saveAnswer = DatabaseInitializer.photoDao.findExact(saveAnswer);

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
        saveAnswer = DatabaseInitializer.photoDao.findExact(saveAnswer);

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
            RadioButton rb = new RadioButton(fragment.requireActivity());
            rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rb.setTextSize(16);
            // Image choices pass the entry to the image loader and show it at 50 by 50. The
            // "Others" button always stays text.
            if (isText || i == choices.length) {
                rb.setText(el);
                rb.setTextColor(fragment.requireActivity().getResources().getColor(R.color.black));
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
                    Note incomeItem = (Note) DatabaseInitializer.itemValueDao.findByItemIdAndValue(item.timestamp, el);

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
            Note incomeItem = (Note) DatabaseInitializer.itemValueDao.findByItemIdAndValue(item.timestamp, rb.getText().toString());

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

                    double res = 0;
                    // Each selection scores from the group tag, which holds item.level and must be
                    // a Double for this cast. Example: level 1.0 and a tag of "2" give "1.0+2.0",
                    // which evaluates to 3.0.
                    String calculation = String.valueOf((Double) group.getTag() + "+" + result);
                    res = new ExpressionBuilder(calculation).build().evaluate();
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
                        calculatorItm = (Document) DatabaseInitializer.itemDao.findById(Long.valueOf(calculator.toString()));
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
                        ExpressionBuilder evaluator2 = new ExpressionBuilder(checkFormula);
                        double result2 = evaluator2.build().evaluate();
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
                calculatorItm = (Document) DatabaseInitializer.itemDao.findById(Long.valueOf(calculator.toString()));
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
                ExpressionBuilder evaluator2 = new ExpressionBuilder(checkFormula);
                double result2 = evaluator2.build().evaluate();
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


    /**
     * Creates an item view
     *
     * @param item Current item in a database
     * @return Item's view
     */
    public View createSectionView(Document item) {
        View view = inflater.inflate(R.layout.item_section, null);
        bindItemHeader(view, item);
        View checkIcon = view.findViewById(R.id.check);
        checkIcon.setVisibility(View.GONE);
        LinearLayout linearLayout = view.findViewById(R.id.itemSection);
        // With no children the section shows only its header. Children are placed left to right in
        // the order returned.
        ArrayList<Document> subitems = DatabaseInitializer.itemDao.findChildren(item.timestamp);
        if (subitems != null) {
            // This first layout is replaced before use. sectionWidth starts at 0, so the first
            // child always meets the new-row test below.
            LinearLayout sectionLayout = new LinearLayout(fragment.requireActivity());
            float sectionWidth = 0;
            for (int b = 0; b < subitems.size(); b++) {
                // Kinds with no case below keep this blank view, so they still take up their WIDTH
                // share as empty space.
                View currentView = new View(fragment.requireActivity());
                Document subitem = subitems.get(b);
                Object widthObj = subitem.extras.get("WIDTH");
                // WIDTH is a percentage of the row and defaults to 100, a full row. A non-numeric
                // value makes parseFloat throw.
                float width = widthObj != null ? Float.parseFloat(widthObj.toString()) : 100;
                float width2 = 0;
                boolean isLast;
                // For the last child width2 stays 0, so it never forces a break; isLast closes its
                // row instead.
                if (b < subitems.size() - 1) {
                    Document subitem2 = subitems.get(b + 1);
                    Object widthObj2 = subitem2.extras.get("WIDTH");
                    width2 = widthObj2 != null ? Float.parseFloat(widthObj2.toString()) : 100;
                    isLast = false;
                } else {
                    isLast = true;
                }
                float nextItemFraction = width2 / 100;
                float currentItemFraction = width / 100;

                switch (subitem.kind) {
                    case 1:
                        currentView = createTextView(subitem, item.timestamp);
                        break;
                    case 2:
                        currentView = createMultilineItemView(subitem, item.timestamp);
                        break;
                    case 3:
                        currentView = createNumberView(subitem, item.timestamp);
                        break;
                    case 4:
                        currentView = buildDoubleItem(subitem, item.timestamp);
                        break;
                    case 5:
                        currentView = createBarcodeView(subitem, item.timestamp);
                        break;
                    case 6:
                        currentView = createRadioView(subitem, item.timestamp);
                        break;
                    case 7:
                        currentView = createCheckboxView(subitem, item.timestamp);
                        break;
                    case 8:
                        currentView = createImageItemView(subitem, item.timestamp);
                        break;
                    case 9:
                        currentView = createSignatureView(subitem, item.timestamp);
                        break;
                    case 10:
                        currentView = createLabelItemView(subitem);
                        break;
                    case 11:
                        currentView = createDateView(subitem, item.timestamp);
                        break;
                    case 12:
                        currentView = createTimeView(subitem, item.timestamp);
                        break;
                    case 13:
                        currentView = buildGroupItem(subitem);
                        break;
                    case 14:
                        currentView = createGpsImageItemView(subitem, item.timestamp);
                        break;
                    case 15:
                        currentView = createSignatureGpsView(subitem, item.timestamp);
                        break;
                    case 16:
                        currentView = createConditionalItem(subitem, item.timestamp);
                        break;
                    case 17:
                        currentView = createComputationalView(subitem, item.timestamp);
                        break;
                    case 18:
                        currentView = createReportView(subitem, item.timestamp);
                        break;
                    case 19:
                        currentView = createGridView(subitem);
                        break;
                    case 20:
                        currentView = createGridView2(subitem);
                        break;
                    case 21:
                        currentView = createImageListItemView(subitem, item.timestamp);
                        break;
                    case 22:
                        currentView = createQuestionItemView(subitem, item.timestamp);
                        break;
                    case 23:
                        currentView = createSingleSelectView(subitem, item.timestamp);
                        break;
                    case 24:
                        // A nested section builds its own rows recursively and registers itself in
                        // the shared maps before this one does.
                        currentView = createSectionView(subitem);
                        break;
                    case 25:
                        currentView = createGridItem(subitem);
                        break;
                    case 29:
                        currentView = buildFileItem(subitem, item.timestamp);
                        break;
                    case 30:
                        currentView = createMultiSelectView(subitem, item.timestamp);
                        break;
                    default:
                        break;
                }

                String itemDescription = " Item View : " + currentView;
                // Items share a row until their WIDTH percentages would exceed 100
                sectionWidth += currentItemFraction;
                float itemsWidth = nextItemFraction + sectionWidth;
                // This holds only when the row was empty before this item, because sectionWidth is
                // reset to exactly 0 after every flush. 0 plus a float equals that float, so the
                // equality test is exact here and marks the start of a new row.
                if (currentItemFraction == sectionWidth) {
                    sectionLayout = new LinearLayout(fragment.requireActivity());
                    sectionLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // Weight sum 1 with each child weighted by its fraction means a WIDTH of 50
                    // takes half the row. A row whose widths total less than 100 leaves the rest
                    // empty.
                    sectionLayout.setWeightSum(1);
                }

                // Zero width plus a weight makes the LinearLayout share space by weight rather
                // than by measured width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, currentItemFraction);
                layoutParams.setMargins(1, 0, 1, 0);
                sectionLayout.addView(currentView, layoutParams);
                // A row is closed when the next item would not fit, when this item fills it, or
                // when the list ends. With WIDTH values 50, 30 and 40, the first item gives 0.5
                // (0.5 + 0.3 = 0.8) and the row stays open. The second gives 0.8 (0.8 + 0.4 = 1.2
                // > 1), so the row is added and reset. The third starts a new row, which is closed
                // because it is last.
                if (itemsWidth > 1 || sectionWidth >= 1 || isLast) {
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(0, 0, 0, 5);
                    linearLayout.addView(sectionLayout, layoutParams2);
                    sectionWidth = 0;
                }
            }
        }
        // Registered after all children, so nested items appear in the maps before their section.
        view.setTag(item);
        viewsByItemId.put(item.timestamp, view);
        checkViews.put(item.timestamp, view.findViewById(R.id.check));
        return view;
    }


    /**
     * Creates an item view
     *
     * @param item Current item in a database
     * @return Item's view
     */
    public View createSignatureView(Document item, long currentPage) {
        View view = inflater.inflate(R.layout.item_signature, null);
        bindItemHeader(view, item);
        View warningIcon = view.findViewById(R.id.warning);
        warningIcon.setVisibility(View.GONE);
        View checkIcon = view.findViewById(R.id.check);
        checkIcon.setVisibility(View.GONE);
        ImageView imageView = view.findViewById(R.id.itemSignature);
        TextView textView = view.findViewById(R.id.itemSignatureText);
        // A stored preference text takes priority over the bundled string resource.
        String warningHint = preferences.prefs.getString("open_signature_box_hint", null);
        if (warningHint == null)
            warningHint = fragment.requireActivity().getResources().getString(R.string.open_signature_box_hint);
        textView.setText(warningHint);
        Settings2 filter = new Settings2();
        filter.endTime = form.key;
        filter.lastSync = formInfo.key;
        filter.interval = currentPage;
        filter.quota = item.timestamp;
        // The stored signature is found by form, form info, page and item id, so the same item on
        // another page has its own record.
        Settings2 signature = DatabaseInitializer.photoDao.findExact(filter);
        hasWarning = hasComments(item);
        // With no stored record, the warning stays hidden as set above.
        if (signature != null) {
            String signatureData = signature.server;
            if (signatureData != null) {
                if (signatureData.length() > 0) {
                    Bitmap bitmap = ImageLoader.loadBitmap(signature.server);
                    Bitmap scaled;
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        scaled = ImageLoader.scaleBitmap(bitmap, 200, 200);
                    } else {
                        scaled = ImageLoader.scaleBitmap(bitmap, 200, 200);
                    }
                    imageView.setImageBitmap(scaled);
                    // The full-size bitmap is kept on the item; only the scaled copy is displayed.
                    item.preview = bitmap;
                    checkIcon.setVisibility(View.VISIBLE);
                } else if (showWarnings && item.flagged) {
                    StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
                } else if (showWarnings && hasWarning) {
                    StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
                }
            }
        }
        warningIcon.setOnClickListener(this);
        warningIcon.setTag(item);
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
        imageView.setTag(item);
        view.setTag(item);
        setInputEnabled(view, imageView, true, true, false, false);
        viewsByItemId.put(item.timestamp, view);
        checkViews.put(item.timestamp, view.findViewById(R.id.check));
        // Applied after setInputEnabled, so the lock after saving is the last change to the
        // image's enabled state.
        if (FormBuilderFragment.lockedAfterSave) {
            imageView.setEnabled(false);
        }
        return view;
    }


    /**
     * Creates an item view
     *
     * @param item Current item in a database
     * @return Item's view
     */
    public View createSignatureGpsView(Document item, long currentPage) {
        View view = inflater.inflate(R.layout.item_signature_gps, null);
        bindItemHeader(view, item);
        View checkIcon = view.findViewById(R.id.check);
        checkIcon.setVisibility(View.GONE);
        LinearLayout footerLayout = view.findViewById(R.id.itemSignatureGPSFooter);
        // The GPS footer stays hidden unless a non-empty signature is loaded and its location is
        // shown.
        footerLayout.setVisibility(View.GONE);
        ImageView imageView = view.findViewById(R.id.itemSignatureGPS);
        TextView textView = view.findViewById(R.id.itemSignatureGPSText);
        String warningHint = preferences.prefs.getString("open_signature_box_hint", null);
        if (warningHint == null)
            warningHint = fragment.requireActivity().getResources().getString(R.string.open_signature_box_hint);
        textView.setText(warningHint);
        Settings2 filter = new Settings2();
        filter.endTime = form.key;
        filter.lastSync = formInfo.key;
        filter.interval = currentPage;
        filter.quota = item.timestamp;
        Settings2 signature = DatabaseInitializer.photoDao.findExact(filter);
        hasWarning = hasComments(item);
        if (signature != null) {
            String signatureData = signature.server;
            if (signatureData != null) {
                if (signatureData.length() > 0) {
                    Bitmap bitmap = ImageLoader.loadBitmap(signature.server);
                    Bitmap scaled;
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        scaled = ImageLoader.scaleBitmap(bitmap, 200, 200);
                    } else {
                        scaled = ImageLoader.scaleBitmap(bitmap, 200, 200);
                    }
                    imageView.setImageBitmap(scaled);
                    item.preview = bitmap;

                    // The location comes from the token stored with the same signature record.
                    showGpsLocation(view, signature.token);

                    checkIcon.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.warning).setVisibility(View.GONE);
                } else if (showWarnings && item.flagged) {
                    StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
                } else if (showWarnings && hasWarning) {
                    StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
                }
            }
        }

        view.findViewById(R.id.warning).setOnClickListener(this);
        view.findViewById(R.id.warning).setTag(item);

        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
        imageView.setTag(item);

        view.setTag(item);
        setInputEnabled(view, imageView, true, true, false, false);

        viewsByItemId.put(item.timestamp, view);
        checkViews.put(item.timestamp, view.findViewById(R.id.check));

        if (FormBuilderFragment.lockedAfterSave) {
            imageView.setEnabled(false);
        }
        return view;
    }


    /**
     * Creates an item view
     *
     * @param item Current item in a database
     * @return Item's view
     */
    public View createSingleSelectView(Document item, final long currentPage) {
        View view = inflater.inflate(R.layout.item_single_select, null);
        bindItemHeader(view, item);
        View checkIcon = view.findViewById(R.id.check);
        checkIcon.setVisibility(View.GONE);

        final EditText editText = view.findViewById(R.id.itemSingleSelect);
        editText.setTag(null);
        editText.setTextSize(16);
        String hint = preferences.prefs.getString("single_select_hint", null);
        if (hint == null)
            hint = fragment.requireActivity().getResources().getString(R.string.single_select_hint);
        editText.setHint(hint);
        applyInputStyle(editText, item);
        // Not focusable but clickable, so tapping never opens the keyboard and always goes to the
        // dialog.
        editText.setFocusable(false);
        editText.setClickable(true);

        hasWarning = hasComments(item);

        Settings2 filter = new Settings2();
        filter.endTime = form.key;
        filter.lastSync = formInfo.key;
        filter.interval = currentPage;
        filter.quota = item.timestamp;
        Settings2 selection = DatabaseInitializer.photoDao.findExact(filter);

        // USE_MAP_KEY must be an integer string, or parseInt throws.
        Object useMapKey = item.extras.get("USE_MAP_KEY");
        boolean canChoose = useMapKey != null && SyncUtils.toBoolean(Integer.parseInt(useMapKey.toString()));
        Object mapKey = item.extras.get("MAP_KEY");
        // The presence of MAP_KEY is captured here, before the value is overwritten below. The
        // lookup then uses the overwritten value, not the one from extras.
        boolean mapChoices = mapKey != null;
        if (mapKey != null) {
            mapKey = "";
        }

        if (canChoose && mapChoices && choiceProperties != null && choiceProperties.containsKey(mapKey)) {
            HashMap<String, String> properties = choiceProperties.get(mapKey);
            Template choice = new Template();
            // Each pass overwrites choice.name, so only the entry visited last in HashMap
            // iteration order is kept.
            for (Object k : properties.keySet()) {
                int choiceKey = Integer.parseInt(k.toString());
                choice.name = properties.get(k);
            }
            editText.setTag(choice);
            editText.setText(choice.name);

        } else {
            Template choice = new Template();    // Nothing selected by default
            editText.setTag(choice);
        }

        // A stored selection is applied last, so it replaces any choice preset from
        // choiceProperties.
        if (selection != null) {
            Template choice = new Template();
            choice.name = selection.server;
            editText.setTag(choice);
            editText.setText(selection.server);

        }
        // A stored record shows the check even when its text is empty.
        if (selection != null) {
            StringUtils.setVisibilityPair(view, R.id.check, View.VISIBLE, R.id.warning, View.GONE);
        } else {
            if (showWarnings && item.flagged) {
                StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
            } else if (showWarnings && hasWarning) {
                StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
            }
        }
        view.findViewById(R.id.warning).setOnClickListener(this);
        view.findViewById(R.id.warning).setTag(item);

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) v;
                // Remembers which field opened the dialog so the chosen value can be applied to
                // it.
                pendingValue = editText;
                if (item != null) {
                    SingleSelectDialog selectDialog
                            = new SingleSelectDialog(ItemViewBuilder.this, item, choiceProperties, editText.getText().toString());
                    selectDialog.show(fragment.requireActivity().getSupportFragmentManager(), null);
                }
            }
        });

        view.setTag(item);
        setInputEnabled(view, editText, false, true, false, false);
        return view;
    }


    /**
     * Creates an item view
     *
     * @param item Current item in a database
     * @return Item's view
     */
    public View createTextView(final Document item, long currentPage) {
        View view = inflater.inflate(R.layout.item_text, null);
        bindItemHeader(view, item);
        final ImageView check = view.findViewById(R.id.check);
        final ImageView warning = view.findViewById(R.id.warning);
        warning.setOnClickListener(this);
        warning.setTag(item);
        check.setVisibility(View.GONE);

        final EditText text = view.findViewById(R.id.itemText);
        text.setTextSize(16);
        applyInputStyle(text, item);

        ImageView button = view.findViewById(R.id.clearButton);
        button.setTag(text);
        button.setOnClickListener(this);

        Settings2 filter = new Settings2();
        filter.endTime = form.key;
        filter.lastSync = formInfo.key;
        filter.interval = currentPage;
        filter.quota = item.timestamp;

        hasWarning = hasComments(item);
        Settings2 answer = bindValue(filter, item, text);

        if (answer != null) {
            // Only the part before the first "~" is shown. "abc~x" displays "abc", and text
            // without "~" displays in full.
            text.setText(answer.server.split("~")[0]);
            check.setVisibility(View.VISIBLE);
            warning.setVisibility(View.GONE);
        } else {
            if (showWarnings && item.flagged) {
                warning.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else if (showWarnings && hasWarning) {
                check.setVisibility(View.GONE);
                warning.setVisibility(View.VISIBLE);
            }
        }
        // The watcher is attached after the stored answer is set, so filling the field at load
        // neither fires a CHANGE nor re-runs validation.
        text.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                changeListener.onDismiss(ActionType.CHANGE);
                if (text.getText().length() > 0) {
                    FormSummaryBuilder builder = new FormSummaryBuilder(form, fragment.requireActivity());
                    boolean validFormat = builder.isValueValid(item, text.getText().toString());
                    if (validFormat) {
                        check.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.GONE);
                    } else {
                        check.setVisibility(View.GONE);
                        if (showWarnings && item.flagged) {
                            check.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        } else if (showWarnings && hasWarning) {
                            check.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // An empty field never shows the check. The warning appears only with
                    // showWarnings and a flag or comments; otherwise it keeps its current
                    // visibility.
                    check.setVisibility(View.GONE);
                    if (showWarnings && item.flagged) {
                        check.setVisibility(View.GONE);
                        warning.setVisibility(View.VISIBLE);
                    } else if (showWarnings && hasWarning) {
                        check.setVisibility(View.GONE);
                        warning.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Comments are re-read on every keystroke so the warning reflects the current
                // state. A FormSummaryBuilder is built per change to check the value's format.
                hasWarning = hasComments(item);
                if (text.getText().length() > 0) {
                    FormSummaryBuilder builder = new FormSummaryBuilder(form, fragment.requireActivity());
                    boolean validFormat = builder.isValueValid(item, text.getText().toString());
                    if (validFormat) {
                        check.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.GONE);
                    } else {
                        check.setVisibility(View.GONE);
                        if (showWarnings && item.flagged) {
                            check.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        } else if (showWarnings && hasWarning) {
                            check.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    check.setVisibility(View.GONE);
                    if (showWarnings && item.flagged) {
                        check.setVisibility(View.GONE);
                        warning.setVisibility(View.VISIBLE);
                    } else if (showWarnings && hasWarning) {
                        check.setVisibility(View.GONE);
                        warning.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        text.setOnFocusChangeListener(this);
        text.setTag(item);
        view.setTag(item);
        setInputEnabled(view, text, false, false, false, true);
        viewsByItemId.put(item.timestamp, view);
        // Unlike section and signature items, checkViews holds the input field itself here, not
        // the check icon.
        checkViews.put(item.timestamp, text);

        Object editable = item.extras.get("EDITABLE");
        if (editable != null) {
            // Only strings of 0s and 1s are parsed. Any other value leaves the clear button as the
            // layout sets it.
            if (editable.toString().matches("^[0-1]*$")) {
                boolean canEdit = SyncUtils.toBoolean(Integer.parseInt(editable.toString()));
                if (canEdit)
                    button.setVisibility(View.VISIBLE);
                else
                    button.setVisibility(View.GONE);
            }
        }

        return view;
    }


    /**
     * Creates an item view
     *
     * @param item Current item in a database
     * @return Item's view
     */
    public View createTimeView(Document item, long currentPage) {
        View view = inflater.inflate(R.layout.item_time, null);
        bindItemHeader(view, item);
        View checkIcon = view.findViewById(R.id.check);
        checkIcon.setVisibility(View.GONE);
        TextView textView = view.findViewById(R.id.itemTime);
        String hint = preferences.prefs.getString("open_time_picker", null);
        if (hint == null)
            hint = fragment.requireActivity().getResources().getString(R.string.open_time_picker);
        textView.setText(hint);
        Settings2 filter = new Settings2();
        filter.endTime = form.key;
        filter.lastSync = formInfo.key;
        filter.interval = currentPage;
        filter.quota = item.timestamp;
        Settings2 time = DatabaseInitializer.photoDao.findExact(filter);

        hasWarning = hasComments(item);
        // A stored time replaces the picker hint; an empty stored value keeps the hint.
        if (time != null && time.server.length() > 0) {
            textView.setText(time.server);
            checkIcon.setVisibility(View.VISIBLE);
            view.findViewById(R.id.warning).setVisibility(View.GONE);
        } else {
            if (showWarnings && item.flagged) {
                StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
            } else if (showWarnings && hasWarning) {
                StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);

            }
        }
        view.findViewById(R.id.warning).setOnClickListener(this);
        view.findViewById(R.id.warning).setTag(item);

        Object displayNow = item.extras.get("DISPLAY_NOW_BUTTON");
        boolean display = displayNow != null && StringUtils.isValidNumber(displayNow);
        // The Now button needs DISPLAY_NOW_BUTTON to be a valid number. When the form level is 3,
        // the button is neither shown nor wired and keeps the layout's visibility.
        if (!display) {
            ((Button) view.findViewById(R.id.itemTimeNow)).setVisibility(View.GONE);
        } else {
            if (form.level != 3) {
                ((Button) view.findViewById(R.id.itemTimeNow)).setVisibility(View.VISIBLE);
                ((Button) view.findViewById(R.id.itemTimeNow)).setOnClickListener(this);
            }
        }
        textView.setOnClickListener(this);
        textView.setTag(item);

        view.setTag(item);
        setInputEnabled(view, textView, false, false, false, false);
        viewsByItemId.put(item.timestamp, view);
        // As with text items, checkViews maps to the time field rather than the check icon.
        checkViews.put(item.timestamp, textView);
        return view;
    }


    /*
    UI Controls
     */
    public final View buildGroupView(Object dataGroup, Document formItem) {
        ArrayList<Comment> groupDataSource = (ArrayList<Comment>) dataGroup;

        final Object displayFieldsValue = formItem.extras.get("GROUP_DISPLAY_FIELDS");

        int columnWidth = 0;
        LinearLayout groupLayout = new LinearLayout(fragment.requireActivity());
        groupLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        groupLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (Comment dataItem : groupDataSource) {
            final LinearLayout itemLayout = new LinearLayout(fragment.requireActivity());
            LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0f);
            itemLayout.setLayoutParams(containerLayoutParams);
            itemLayout.setOrientation(LinearLayout.VERTICAL);

            switch (dataItem.rating) {
                case 22:
                    if (dataItem.body.trim().length() > 0) {
                        if (displayFieldsValue != null) {
                            columnWidth = 600 / displayFieldsValue.toString()
                                    .split(",").length;
                            itemLayout.setLayoutParams(containerLayoutParams);
                            displayFieldsValue.toString();
                            // Membership is tested with String.contains on the raw comma list, not
                            // by comparing split entries.
                            if (displayFieldsValue.toString().contains(String.valueOf(dataItem.key))) {
                                // Rating 22 bodies must contain a comma; the text after the first
                                // comma is what the cell shows.
                                String[] groupParts = dataItem.body.split(",");
                                Document groupedNote0 = (Document) DatabaseInitializer.itemDao.findById(dataItem.key);
                                if (groupedNote0 != null) {
                                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                            -1, -1);
                                    TextView textView = new TextView(fragment.requireActivity());
                                    textView.setText(groupParts[1]);
                                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black));
                                    textView.setBackgroundResource(R.drawable.white_with_border);
                                    textView.setTextSize(16);
                                    textView.setGravity(Gravity.CENTER_VERTICAL);
                                    textView.setHorizontallyScrolling(false);
                                    textView.setPadding(10, 5, 5, 5);
                                    textView.setTypeface(Typeface.DEFAULT);
                                    itemLayout.addView(textView, textParams);
                                    itemLayout.setTag(groupedNote0);
                                    groupLayout.addView(itemLayout);

                                }
                            } else {

                                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                        -1, -1);

                                String[] groupParts = dataItem.body.split(",");
                                TextView textView = new TextView(fragment.requireActivity());
                                textView.setText(groupParts[1]);
                                textView.setBackgroundResource(R.drawable.white_with_border);
                                textView.setTextSize(16);
                                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black));
                                textView.setGravity(Gravity.CENTER_VERTICAL);
                                textView.setHorizontallyScrolling(false);
                                textView.setPadding(10, 5, 5, 5);
                                textView.setTypeface(Typeface.DEFAULT);
                                itemLayout.addView(textView, textParams);
                                groupLayout.addView(itemLayout);

                            }
                        } else {
                            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                    -1, -1);
                            String[] groupParts = dataItem.body.split(",");

                            TextView textView = new TextView(fragment.requireActivity());
                            textView.setText(groupParts[1]);
                            textView.setBackgroundResource(R.drawable.white_with_border);
                            textView.setTextSize(16);
                            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black));
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setHorizontallyScrolling(false);
                            textView.setPadding(10, 5, 5, 5);
                            textView.setTypeface(Typeface.DEFAULT);
                            itemLayout.addView(textView, textParams);
                            groupLayout.addView(itemLayout);

                        }
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 10:
                case 11:
                case 12:
                case 16:
                case 17:
                case 23:
                case 30:
                    if (dataItem.body.trim().length() > 0) {
                        if (displayFieldsValue != null) {
                            if (displayFieldsValue.toString().contains(String.valueOf(dataItem.key))) {
                                Document groupedNote0 = (Document) DatabaseInitializer.itemDao.findById(dataItem.key);
                                if (groupedNote0 != null) {
                                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                            -1, -1);
                                    TextView textView = new TextView(fragment.requireActivity());
                                    textView.setBackgroundResource(R.drawable.white_with_border);
                                    textView.setTextSize(16);
                                    textView.setGravity(Gravity.CENTER_VERTICAL);
                                    textView.setHorizontallyScrolling(false);
                                    textView.setPadding(10, 5, 5, 5);
                                    // Ratings 30 and 7 go through SyncUtils.joinLimited with a
                                    // limit of 5 instead of showing the raw body.
                                    if (dataItem.rating == 30 || dataItem.rating == 7) {
                                        textView.setText(SyncUtils.joinLimited(dataItem.body, ",", 5));
                                    } else {
                                        textView.setText(dataItem.body);

                                    }
                                    textView.setTextColor(Color.BLACK);
                                    textView.setTypeface(Typeface.DEFAULT);
                                    itemLayout.addView(textView, textParams);
                                    itemLayout.setTag(groupedNote0);
                                    groupLayout.addView(itemLayout);

                                }


                            }
                        } else {
                            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                    -1, -1);

                            TextView textView = new TextView(fragment.requireActivity());
                            textView.setBackgroundResource(R.drawable.white_with_border);
                            if (dataItem.rating == 30 || dataItem.rating == 7) {
                                textView.setText(SyncUtils.joinLimited(dataItem.body, ",", 5));
                            } else {
                                textView.setText(dataItem.body);

                            }
                            textView.setTextSize(16);
                            textView.setTextColor(Color.BLACK);
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setHorizontallyScrolling(false);
                            textView.setPadding(10, 5, 5, 5);
                            // Only this branch, with no display fields, draws the text bold; the
                            // other branches use the default typeface.
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                            itemLayout.addView(textView, textParams);
                            groupLayout.addView(itemLayout);
                        }
                    }
                    break;
            }
            // Without display fields the method returns here, once the first comment has been
            // handled.
            if (displayFieldsValue == null) {
                return groupLayout;
            }
        }

        // For example, "a,b,c" gives 600 / 3 = 200.
        columnWidth = 600 / displayFieldsValue.toString().split(",").length;

        // Fill the display columns that have no value yet with "N/A" cells
        if (groupLayout.getChildCount() < displayFieldsValue.toString().split(",").length) {
            String[] displayColumns = displayFieldsValue.toString().split(",");
            HashMap<Long, View> itemViews = new HashMap<>();
            boolean buildAll = false;
            if (groupLayout.getChildCount() == 0) {
                buildAll = true;
            } else {
                for (int i = 0; i < groupLayout.getChildCount(); i++) {
                    itemViews.put(((Document) groupLayout
                            .getChildAt(i).getTag()).timestamp, groupLayout.getChildAt(i));
                }
                groupLayout.removeAllViews();
            }
            for (int i = 0; i < displayColumns.length; i++) {

                LinearLayout groupedItemLayout = new LinearLayout(
                        fragment.requireActivity());
                LinearLayout.LayoutParams gParams = new LinearLayout.LayoutParams(
                        -1, -1, 1.0f);
                groupedItemLayout.setOrientation(LinearLayout.VERTICAL);
                groupedItemLayout.setLayoutParams(gParams);

                boolean hasItem = false;
                final Document groupedNote = (Document) DatabaseInitializer.itemDao.findById(displayColumns[i]);
                if (!buildAll) {
                    if (groupedNote != null && itemViews.containsKey(groupedNote.timestamp)) {
                        // Re-adding kept cells in the order of displayColumns reorders the row to
                        // match GROUP_DISPLAY_FIELDS, because all children were removed above.
                        groupLayout.addView(itemViews.get(groupedNote.timestamp));
                        hasItem = true;
                    }
                }
                // A field whose Document cannot be found gets no cell at all, so the row can still
                // end up with fewer cells than fields.
                if (groupedNote == null) {
                    continue;
                }

                if (!buildAll && hasItem) {
                    continue;
                }

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        -1, -1);
                TextView textView = new TextView(fragment.requireActivity());
                textView.setBackgroundResource(R.drawable.white_with_border);
                textView.setTextSize(16);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setHorizontallyScrolling(false);
                textView.setPadding(10, 5, 5, 5);
                textView.setText("N/A");
                textView.setTypeface(Typeface.DEFAULT);
                groupedItemLayout.addView(textView, textParams);
                groupedItemLayout.setTag(groupedNote);

                groupLayout.addView(groupedItemLayout);
            }


        }
        // A view that has not been laid out yet reports width 0, so layoutWidth stays 0 until a
        // call sees a measured layout.
        if (layoutWidth == 0) {
            layoutWidth = groupLayout.getWidth();
        }

        return groupLayout;
    }


    
    public ArrayList<Comment> loadFormValues(Document document, Settings2 formAnswer) {
        ArrayList<Comment> aList = new ArrayList<>();
        // This overwrites the caller's itemId before the query is built, so the passed Settings2
        // is changed by this call.
        formAnswer.quota = document.timestamp;
        FormAnswerDao answerDao = DatabaseInitializer.photoDao;
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ");
        query.append(answerDao.name);
        query.append(" WHERE ");
        StringUtils.appendColumn(ItemAnswerColumn.FORM_TRANSACTION_ID, query, " = ");
        StringUtils.appendValue(formAnswer.endTime, query, " AND ");
        StringUtils.appendColumn(ItemAnswerColumn.CATEGORY_ID, query, " = ");
        StringUtils.appendValue(formAnswer.lastSync, query, " AND ");
        StringUtils.appendColumn(ItemAnswerColumn.PARENT_ITEM_ID, query, " = ");
        StringUtils.appendValue(formAnswer.quota, query, " AND ");
        StringUtils.appendColumn(ItemAnswerColumn.ROW_NUMBER, query, " = ");
        query.append(String.valueOf(formAnswer.mode));
        query.toString();
        answerDao.open();
        ArrayList<Settings2> value00 = null;
        try {
            // If the query fails, the stack trace is printed and value00 stays null, so the method
            // returns an empty list.
            value00 = answerDao.parseCursor(answerDao.database.rawQuery(query.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value00 != null) {
             for(Settings2 formAnswer1: value00){
                 String server = formAnswer1.server;
                 
             }
            for (Settings2 formAnswer1 : value00) {
                final Comment comment = new Comment();
                // Every answer's quota must resolve to a Document, because the result is
                // dereferenced without a null check.
                Document document2 = (Document) DatabaseInitializer.itemDao.findById(formAnswer1.quota);
                // Kind 16 items recurse with the child answer as the filter, and the nested list
                // is stored in comment.author. Recursion depth follows the nesting of the items.
                if (document2.kind == 16) {
                    ArrayList<Comment> aList1 = loadFormValues(document2, formAnswer1);
                    comment.author = aList1;
                    for(Comment comment1: aList1){
                        String body = comment1.body;
                    }
                } else if (document2.kind == 17) {
                    // Kind 17 narrows the answer to this item before loading attachments. The
                    // attachments are appended before their parent comment, so they come first in
                    // the list.
                    formAnswer1.quota = document2.timestamp;
                    ArrayList<Settings2> attachments = DatabaseInitializer.photoDao.loadValues(formAnswer1);
                    if (attachments != null) {
                        for (Settings2 attachment : attachments) {
                            final Comment comment1 = new Comment();
                            Document document1 = (Document) DatabaseInitializer.itemDao.findById(attachment.quota);

                            comment1.key = document1.timestamp;
                            comment1.rating = document1.kind;
                            comment1.body = attachment.server;
                            comment1.replyTo = attachment.token;
                            aList.add(comment1);
                        }
                    }
                }
                // The comment for the answer itself is added for every kind, including 16 and 17.
                comment.key = document2.timestamp;
                comment.rating = document2.kind;
                comment.body = formAnswer1.server;
                comment.replyTo = formAnswer1.token;
                aList.add(comment);
            }
        }
        
        return aList;
    }


    
    /**
     * This flattens the answer tree. Kind 24 records are not added themselves; their children are
     * spliced in place, recursively. Each comment's timestamp holds the item's parentKey.
     */
    public ArrayList loadFlattenedValues(Settings2 value) {
        ArrayList aList = new ArrayList<>();
        ArrayList<Settings2> value00 = DatabaseInitializer.photoDao.loadValues(value);
        if (value00 != null) {
            for (Settings2 record : value00) {
                Comment comment = new Comment();
                Document noteByKey = (Document) DatabaseInitializer.itemDao.findById(record.quota);
                String body = record.server;
                comment.timestamp = noteByKey.size;
                comment.key = noteByKey.timestamp;
                comment.rating = noteByKey.kind;
                comment.body = body;
                comment.replyTo = record.token;
                switch (comment.rating) {
                    case 24:
                        ArrayList<Comment> aList1 = new ArrayList<>();
                        aList1 = loadFlattenedValues(record);
                        if (aList1 != null) {
                            for (Comment comment1 : aList1) {
                                ((ArrayList<Comment>) aList).add(comment1);
                            }
                        }
                        break;
                    default:
                        aList.add(comment);

                }
            }
        }
        return aList;
    }


    
    public final Settings2 bindValue(Settings2 value, Document item, EditText editText) {
        Settings2 value0 = DatabaseInitializer.photoDao.getValue(value);
        Object useKeyExteral = item.extras.get("USE_MAP_KEY");
        // USE_MAP_KEY must be an integer string, since a non-numeric value throws
        // NumberFormatException from parseInt.
        boolean useMapKey = useKeyExteral != null ? SyncUtils.toBoolean(Integer.parseInt(useKeyExteral.toString())) : false;

        Object mapKey = null;
        mapKey = item.extras.get("MAP_KEY");
        String mapValue = "";
        boolean keyExists = false;
        if (mapKey != null) {
            keyExists = true;
        } else {
            mapKey = "";
        }
        if (useMapKey) {
            if (keyExists) {
                if (choiceProperties != null) {
                    if (choiceProperties.containsKey(mapKey)) {
                        HashMap<String, String> keyData = choiceProperties.get(mapKey);
                        // Only the last value seen survives. HashMap iteration order is
                        // unspecified, so with more than one entry it is not defined which value
                        // is kept.
                        for (Object key : keyData.keySet()) {
                            mapValue = keyData.get(key);
                        }
                        editText.setText(mapValue);
                    }
                }

            }
        }
        editText.setTag(item);
        // A stored answer is applied after the mapped value, so it overrides it. The return value
        // is null when nothing is stored.
        if (value0 != null) {
            editText.setText(value0.server);
        }
        return value0;
    }


    
    public final void showConditionalView(String conditionName, View convertView, HashMap<String, View> conditionalViews0) {
        LinearLayout containerLayout = (LinearLayout) convertView
                .findViewById(R.id.itemConditionalContainer);
        // Clearing first means at most one conditional view is shown. It also detaches a view
        // added by an earlier call, so the same cached view can be added again without the
        // view-already-has-a-parent error.
        containerLayout.removeAllViews();
        LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(-1,
                -1);
        cParams.setMargins(0,0,0,5);
        if (conditionalViews0.get(conditionName) != null) {
            containerLayout.addView((LinearLayout) conditionalViews0
                    .get(conditionName), cParams);
        }
    }


    /**
     * pendingValue must be the TextView that was tapped, and its tag must be the item Document.
     * The hour comes in 0-23.
     */
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int i, int i2) {
        TextView selectedValueView = (TextView) pendingValue;
        Document itemDefinition = (Document) selectedValueView.getTag();
        boolean isCheckTableItem = false;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, i);
        cal.set(Calendar.MINUTE, i2);

        StringBuilder builder = new StringBuilder();

        Object displayFormat = itemDefinition.extras.get("DISPLAY_FORMAT");
        if (displayFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            Date time = cal.getTime();
            try {
                // An invalid DISPLAY_FORMAT pattern makes the constructor throw, leaving the
                // "HH:mm" formatter in place.
                dateFormat = new SimpleDateFormat(displayFormat.toString());
            } catch (Exception e) {
                e.getMessage();
            }
            builder.append(dateFormat.format(time));
        } else {
            // This is the 12-hour fallback: 0:30 becomes "12:30 AM", 13:05 becomes "1:05 PM".
            if (cal.get(Calendar.HOUR) == 0) {
                builder.append("12");
            } else {
                builder.append(cal.get(Calendar.HOUR));
            }

            builder.append(":");
            if (cal.get(Calendar.MINUTE) < 10) {
                builder.append(StringUtils.newBuilderFrom("0").append(cal.get(Calendar.MINUTE)).toString());
            } else {
                builder.append(cal.get(Calendar.MINUTE));
            }
            builder.append(" ");
            builder.append((cal.get(Calendar.AM_PM) == 0 ? "AM" : "PM"));
        }

        selectedValueView.setText(builder);

        // Items whose parent is kind 28 are check-table items and skip the check and warning
        // toggling.
        if (itemDefinition.size != 0L) {
            Document itemParentNote = (Document) DatabaseInitializer.itemDao.findById(itemDefinition.size);
            if (itemParentNote != null && itemParentNote.kind == 28) {
                isCheckTableItem = true;
            }
        }
        if (!isCheckTableItem) {
            // The check and warning views are found three levels up from the value view, so this
            // relies on the item layout keeping that nesting.
            View parentViewForCheck = (View) selectedValueView.getParent();
            parentViewForCheck = (View) parentViewForCheck.getParent();
            ((View) parentViewForCheck.getParent()).findViewById(
                    R.id.check).setVisibility(View.VISIBLE);
            ((View) parentViewForCheck.getParent()).findViewById(
                    R.id.warning).setVisibility(View.GONE);
        }
        // The listener is notified only after the text is set; changeListener must be non-null.
        changeListener.onDismiss(ActionType.CHANGE);
    }


    /**
     * Images are only ever scaled down, keeping their aspect ratio. An image that already fits is
     * returned as the same instance, and the original is never recycled here.
     */
    public final Bitmap scaleBitmap(Bitmap original, Document document) {
        Bitmap thumbnail = null;
        int newWidth = 1000;
        int newHeight = 1000;
        Object maxPixels = document.extras.get("MAX_PIXEL");
        if (maxPixels != null) {
            // A non-zero MAX_PIXEL replaces the default bound of 1000 for both sides.
            if (StringUtils.parseInt(maxPixels) != 0) {
                newWidth = StringUtils.parseInt(maxPixels);
                newHeight = newWidth;
            }
        }
        int outWidth = original.getWidth();
        int outHeight = original.getHeight();
        if (outWidth > newWidth || outHeight > newHeight) {
            float aspectRatio = (float) outWidth / outHeight;
            // For example, 4000x3000 with a bound of 1000 gives an aspect ratio of 1.333 and a
            // result of 1000x750. A square image takes the else branch and becomes bound x bound.
            if (aspectRatio > 1) {//Landscape Mode
                newHeight = (int) (newWidth / aspectRatio);
            } else {
                newWidth = (int) (newHeight * aspectRatio);
            }

            String newWidthStr = String.valueOf(newWidth);
            String newHeightStr = String.valueOf(newHeight);


            thumbnail = Bitmap.createScaledBitmap(original, newWidth, newHeight, true);
            return thumbnail;
        }
        return original;
    }


    
    /**
     * The result has the form address~latitude~longitude~date. A missing or empty address becomes
     * a single space, so the first field is never empty.
     */
    public final String buildDeviceInfo() {
        StringBuilder modifyDescription = new StringBuilder();
        if (CurrentLocation.getInstance().address != null) {
            if (CurrentLocation.getInstance().address.length() > 0) {
                modifyDescription.append(CurrentLocation.getInstance().address);
            } else {
                modifyDescription.append(" ");
            }
        } else {
            modifyDescription.append(" ");

        }
        modifyDescription.append("~").append(CurrentLocation.getInstance().latitude).append("~")
                .append(CurrentLocation.getInstance().longitude).append("~")
                .append(CurrentLocation.getInstance().date);
        return modifyDescription.toString();
    }


    public void applyInputStyle(final EditText inputText, Document document) {
        Object maxLength = document.extras.get("MAX_LENGTH");
        if (maxLength != null) {
            if (StringUtils.parseInt(maxLength) > 0) {
                int length = StringUtils.parseInt(maxLength);
                // setFilters replaces every input filter already on the field, not just a length
                // filter.
                inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
            }
        }
        Object textColor = document.extras.get("ITEM_INPUT_TEXT_COLOR");
        if (textColor != null) {
            try {
                // An unparsable colour string throws, and the field keeps its current colour.
                int color = Color.parseColor(textColor.toString());
                inputText.setTextColor(color);
            } catch (Exception e) {
                e.getMessage();

            }
        }
        Object inputTextSize = document.extras.get("ITEM_INPUT_TEXT_SIZE");
        if (inputTextSize != null && inputTextSize.toString().matches("^[0-9]*$")) {
            int textSize = Integer.parseInt(inputTextSize.toString());
            if (textSize > 0) {
                // The size is applied in sp, since setTextSize(float) uses scaled pixels.
                inputText.setTextSize(Float.valueOf(inputTextSize.toString()));
            }
        }
        Object itemTextAlignmentH = document.extras.get("ITEM_INPUT_TEXT_ALIGNMENT_H");
        Object itemTextAlignmentV = document.extras.get("ITEM_INPUT_TEXT_ALIGNMENT_V");
        boolean setXYGravity = false;
        int ggravity = 0x00;
        if (itemTextAlignmentH != null) {
            // The horizontal and vertical codes are OR-ed into one gravity. Each upper-cased value
            // must be a key of alignmentCodes, or unboxing the null lookup throws.
            ggravity = ggravity | alignmentCodes.get(itemTextAlignmentH.toString().toUpperCase());
            setXYGravity = true;
        }
        if (itemTextAlignmentV != null) {
            ggravity = ggravity | alignmentCodes.get(itemTextAlignmentV.toString().toUpperCase());
            setXYGravity = true;
        }
        if (setXYGravity) {
            inputText.setGravity(ggravity);
        }
        Object itemTextWrap = document.extras.get("ITEM_INPUT_TEXT_WRAP");
        if (itemTextWrap != null) {
            inputText.setHorizontallyScrolling(SyncUtils.toBoolean(Integer.parseInt(itemTextWrap.toString())));
            // The scroll bar is enabled only for wrapping fields that allow more than one line.
            if (SyncUtils.toBoolean(Integer.parseInt(itemTextWrap.toString()))) {
                if (inputText.getMaxLines() > 1) {
                    inputText.setVerticalScrollBarEnabled(true);
                }
            }
        }
        Object itemTextStyle = document.extras.get("ITEM_INPUT_TEXT_STYLE");
        if (itemTextStyle != null) {
            // The text style is looked up in the same alignmentCodes map.
            inputText.setTypeface(null, alignmentCodes.get(itemTextStyle.toString().toUpperCase()));
        }
        Object itemTextDefaultValue = document.extras.get("DEFAULT_VALUE");
        if (itemTextDefaultValue != null) {
            // Kind 3 accepts only digit strings as a default. Kind 4 accepts signed decimals such
            // as "-2.5", ".5" or "+3". Any other kind takes the value as it is.
            if (document.kind == 3) {
                if (itemTextDefaultValue.toString().matches("^[0-9]*$")) {
                    inputText.setText(itemTextDefaultValue.toString());
                }
            } else if (document.kind == 4) {
                if (itemTextDefaultValue.toString().matches("[-+]?([0-9]*\\.[0-9]+|[0-9]+)")) {
                    inputText.setText(itemTextDefaultValue.toString());
                }
            } else {
                inputText.setText(itemTextDefaultValue.toString());
            }
        }
        Object editable = document.extras.get("EDITABLE");
        if (editable != null) {
            inputText.setEnabled(SyncUtils.toBoolean(Integer.parseInt(editable.toString())));
        }
        // This replaces any focus listener already on the field. Losing focus hides the soft
        // keyboard.
        inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
        });
    }


    public boolean hasComments(Document document) {
        ArrayList<Credentials> comments = new ArrayList<>();
        comments = DatabaseInitializer.reminderDao.findByItemId(document.timestamp);
        StringBuilder builder = new StringBuilder();
        if (comments != null) {
            for (int j = 0; j < comments.size(); j++) {
                if (comments.get(j).domain != null) {
                    if (comments.get(j).domain.length() > 0) {
                        builder.append(comments.get(j).domain);

                    }

                }
            }

        }
        // The result is true only when the concatenated domains hold some non-whitespace text. A
        // null list or all-blank domains give false.
        return (builder.toString().trim().length() > 0);
    }


	public void addGroupRow(Object parent, final Document item,
	    View viewGrp) {

    	View  groupRow = viewGrp;
	    LinearLayout pLayout = (LinearLayout) groupRow
		    .getParent().getParent();
	   
	    RelativeLayout headerLayout = pLayout
		    .findViewById(R.id.itemHeader);
	    TextView previewTxt = (TextView) headerLayout
		    .findViewById(R.id.choicePreview);

		// The counter is hidden only when DISPLAY_COUNTER is present and not numeric. Absent means
		// shown.
		Object getCounter = item.extras.get("DISPLAY_COUNTER");
		if (getCounter != null) {
			if (StringUtils.isValidNumber(getCounter)) {
				previewTxt.setVisibility(View.VISIBLE);
			}
			else {
				previewTxt.setVisibility(View.GONE);
			}
		}
		else {
			previewTxt.setVisibility(View.VISIBLE);
		}	

	    LinearLayout pView = (LinearLayout) pLayout
		    .findViewById(R.id.itemGroup);

	    LinearLayout  thGrpLayout = pLayout.findViewById(R.id.itemGroupHeader);

	    //dynamically constructing group input item
	    final View row = inflater.inflate(R.layout.item_group_row, null);
		LinearLayout childGrp= row.findViewById(R.id.groupAnswer);
		View childView = buildGroupView(parent, item);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,1);
	    childGrp.addView(childView,params);

		// The column header is built only with the first row; clearing first stops headers from
		// stacking up.
		if (pView.getChildCount() == 0) {
			thGrpLayout.removeAllViews();
			// Add group header layout.
			Object displayFields = item.extras.get("GROUP_DISPLAY_FIELDS");
			if(displayFields != null){	
				final LinearLayout headerRow = new LinearLayout(fragment.requireActivity());
				headerRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
				headerRow.setOrientation(LinearLayout.HORIZONTAL);
				int columns = displayFields.toString().split(",").length;
				// Integer weight per column: 4 display fields give 22 each.
				columns = 90 / columns;
				for(int k=0;k <displayFields.toString().split(",").length;k++){
					Document subQuestion = (Document) DatabaseInitializer.itemDao
							.findItem(displayFields.toString().split(",")[k]);
					if(subQuestion != null) {
						LinearLayout colLayout = new LinearLayout(fragment.requireActivity());
						colLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,columns));
						TextView colHeader = new TextView(fragment.requireActivity());
						colHeader.setBackgroundResource(R.drawable.gray_with_border);
						String colHeadingText = subQuestion.title;
						// Titles with more than two words are set two words per line. "Total
						// Points Earned Today" becomes "Total Points\nEarned Today\n".
						if((subQuestion.title.split(" ")).length>2){
							String[] columnHeadingText = subQuestion.title.split(" ");
							StringBuilder columnHeadingText2 = new StringBuilder();
							for(int h=0;h<columnHeadingText.length;h++ ){
								columnHeadingText2.append(columnHeadingText[h]);
								if(h%2==0)
									columnHeadingText2.append(" ");
								else
									columnHeadingText2.append("\n");
							}
							colHeadingText = columnHeadingText2.toString();
						}
						colHeader.setText(colHeadingText);
						colHeader.setTextSize(16);
						colHeader.setTextColor(Color.WHITE);
						colHeader.setGravity(Gravity.CENTER);
						colHeader.setHorizontallyScrolling(false);
						colHeader.setPadding(5,5,5,5);
						colHeader.setTypeface(Typeface.DEFAULT_BOLD);
						colLayout.addView(colHeader,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,columns));
						headerRow.addView(colLayout);
					}
				}
				View header = inflater.inflate(R.layout.item_group_header, null);
				LinearLayout childThGrp = header.findViewById(R.id.groupHeader);

			    childThGrp.addView(headerRow);
				thGrpLayout.setVisibility(View.VISIBLE);
				thGrpLayout.addView(header);
			}
		}

	    // 1-based number of the row being added. It is counted before the row is added further
	    // down, so the preview reads e.g. "3 item(s)" for the third row.
	    int childCount = pView.getChildCount() + 1;
	    previewTxt.setText(childCount + " item(s)");
	  
		if(!deep){
			// The current maps are filed under "Group n" before being swapped for the form-level
			// maps stored under "Form <key>". The order matters, because the swap overwrites the
			// static fields.
			FormBuilderFragment.itemViewsMap.put("Group "+childCount,viewsByItemId);
			FormBuilderFragment.layoutViewsMap.put("Group "+childCount,checkViews);
			childGrp.setTag(childCount);
			viewsByItemId = new HashMap<Long, View>();
			checkViews = new HashMap<Long, View>();
			
			viewsByItemId = FormBuilderFragment.itemViewsMap.get("Form "+form.key);
			checkViews = FormBuilderFragment.layoutViewsMap.get("Form "+form.key);
			
			changeListener.onDismiss(ActionType.CHANGE);
		}
		
		childGrp.setTag(childCount);
		childGrp.setOnClickListener(this);
		
		
		ImageView delete = row.findViewById(R.id.remove);
		delete.setTag(item);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dataHelper.showConfirmDialog(ItemViewBuilder.this,
					ActionType.DEL,
					preferences.prefs.getString("delete_item_group_title", null) == null ? fragment.requireActivity().getResources().getString(R.string.delete_item_group_title)
						: preferences.prefs.getString("delete_item_group_title", null),
					preferences.prefs.getString("delete_item_group_message", null) == null ? fragment.requireActivity().getResources().getString(R.string.delete_item_group_message)
								: preferences.prefs.getString("delete_item_group_message", null),
					v);
			}
		});

		row.setTag(parent);
		pView.addView(row);
		setInputEnabled(null, childGrp, true, true, false,false);
		setInputEnabled(null, delete, false, false, false,false);
		double maxScoreValue = 0;
		double minScoreValue = 0;
		
		if (!item.enabled) {
		}
		else  {
				Object maxScoreObj = item.extras
						.get("MAX_SCORE");
				Object minScoreObj = item.extras
						.get("MIN_SCORE");
				
				if(maxScoreObj != null){
					maxScoreValue = StringUtils.parseDouble(maxScoreObj);
				}
				
				if(minScoreObj != null){
					minScoreValue = StringUtils.parseDouble(minScoreObj);
				}

				//scores from group or calculator
				Object pointSysGroupPoints = item.extras.get("POINT_SYSTEM_GROUP_POINTS");

				double pointSysGroupPointsValue = 0;
				
				double pointSysFieldValue = 0;
				
				Object pointSysGroupItems = item.extras.get("POINT_SYSTEM_GROUP_ITEMS");
				// Source order: explicit group points, then the calculated score of the referenced
				// item, then a number typed into its checkViews field, then a stored setting or
				// the parent's Comment body. The middle two sources are used only when not deep.
				if (pointSysGroupPoints != null) {
					pointSysGroupPointsValue = StringUtils.parseDouble(pointSysGroupPoints);
					// The per-row value is kept under "timestamp:row", e.g. "42:3" for row 3 of
					// item 42.
					doubleValuesByKey.put(item.timestamp+":"+childCount, pointSysGroupPointsValue);
				}
				else if(StringUtils.getFromMap(pointSysGroupItems,calculatedScores) != null && !deep) {
					pointSysGroupPointsValue = ((Double) StringUtils.getFromMap(pointSysGroupItems,calculatedScores)).doubleValue();
					doubleValuesByKey.put(item.timestamp+":"+childCount, pointSysGroupPointsValue);
				}
				else if(StringUtils.getFromMap(pointSysGroupItems,checkViews) != null && !deep) {

					EditText txtView = (EditText) StringUtils.getFromMap(pointSysGroupItems,checkViews);
					String scoreValue  = txtView.getText().toString();
					// The referenced field must hold a number here.
					doubleValuesByKey.put(item.timestamp+":"+childCount, Double.valueOf(scoreValue));
				}
		
				else {
					
					
					Settings2 grpSetting = new Settings2();
					grpSetting.interval = item.timestamp;
					// This branch needs POINT_SYSTEM_GROUP_ITEMS to be present and numeric. The
					// setting is looked up by item, referenced item, row number, form key and
					// master key.
					grpSetting.quota = Long.valueOf(pointSysGroupItems.toString());
					grpSetting.mode = childCount;
					grpSetting.endTime = form.key;
					grpSetting.lastSync = formInfo.key;
					Settings2 tmpgrpSetting = DatabaseInitializer.photoDao.findSetting(grpSetting);
					if (tmpgrpSetting == null) {
						// Without a stored setting, parent must be the list of Comments, and the
						// body of the one whose key matches is the value. If none matches, the
						// value is 0.
						ArrayList<Comment> groupItems = (ArrayList<Comment>)parent;
						double groupTotalPoints = 0;
						for (Comment groupItem:groupItems){
							if(groupItem.key == Long.parseLong(pointSysGroupItems.toString())){
								groupTotalPoints = Double.parseDouble(groupItem.body);
								break;
							}
					 		}
					 		pointSysFieldValue = groupTotalPoints;
						}
						else {
							pointSysFieldValue = Double.parseDouble(tmpgrpSetting.server);
						}
				
					doubleValuesByKey.put(item.timestamp+":"+childCount, pointSysFieldValue);
					String preValue = calculatedScores.get(item.timestamp) != null
							? String.valueOf(calculatedScores.get(item.timestamp)) : "0";

					// The row value is added to the item's running total, which starts at 0.
					double result = new ExpressionBuilder(preValue + "+" + pointSysFieldValue).build().evaluate();
			
					calculatedScores.put(item.timestamp, result);
					pointSysFieldValue = result;
				}

				// Skipped only when deep and no explicit group points exist. Example: min 0, max
				// 10, running 8 plus 5 gives 13, clamped to 10.
				if (!(deep && item.extras
						.get("POINT_SYSTEM_GROUP_POINTS") == null )) {
					ExpressionBuilder parser = new ExpressionBuilder(calculatedScores
							.get(item.timestamp) + " + " + (pointSysGroupPointsValue));
					double newField4 = parser.build().evaluate();
			
					// keep the score within the configured bounds; a maximum of 0 means no upper bound
					if(newField4 < minScoreValue)
						newField4 = minScoreValue;
					  if(newField4 > maxScoreValue && maxScoreValue != 0)
						newField4 = maxScoreValue;
					calculatedScores.put(item.timestamp, newField4);
					pointSysFieldValue = newField4;
				}

				Object pointSysCalculator = item.extras.get("POINT_SYSTEM_CALCULATOR");
				Document calculator = null;

				if (pointSysCalculator != null) {
					calculator = (Document) DatabaseInitializer.itemDao
							.findItem(Long.valueOf(pointSysCalculator.toString()));
				}
				//if calculator is available for group
				if (calculator != null && !deep) {
					
					String equationString = calculator.summary;
					// Splits at whitespace before "{" or after "}", so "{12} + {15}" gives "{12}",
					// "+" and "{15}". Tokens without "{" are then dropped.
					ArrayList<String> values = new ArrayList<String>(Arrays.asList(
							equationString.split("\\s(?=\\{)|(?<=\\})\\s")));
					
					for(int l = 0 ; l < values.size() ; l++){
						if(!values.get(l).contains("{")){
							values.remove(l);
							// Setting l to -1 restarts the scan at index 0 after each removal, so
							// adjacent non-variable tokens are not skipped.
							l = -1;
						}
					}

					String newEquationString = calculator.summary;
					//convert variables to double values
					for(int l = 0 ; l < values.size() ; l++){
						if(newEquationString.contains(values.get(l))){
							if(calculatedScores.get(StringUtils.parseLongAfterReplacements(values.get(l), "{", "", "}", "")) != null){
								newEquationString = newEquationString.replace(values.get(l)
										, String.valueOf(calculatedScores.get(StringUtils.parseLongAfterReplacements(values.get(l), "{", "", "}", ""))));
							}
							else
								newEquationString = newEquationString.replace(values.get(l)
										, "0");
						}
					}
				
					
					View field = viewsByItemId.get(calculator.timestamp);
					ExpressionBuilder evaluator = new ExpressionBuilder(newEquationString);
					double result = evaluator.build().evaluate();
	
					calculatedScores.put(calculator.timestamp, result);
					
					if(field != null){
						EditText pointsField = (EditText)field.findViewById(R.id.itemAnswer);
						pointsField.setText(String.valueOf(result));
						updateCalculatedScore(calculator);
					}
					else{
						updateCalculatedScore(calculator);
					}
					// Written again after updateCalculatedScore, so the map ends up holding this
					// result.
					calculatedScores.put(calculator.timestamp, result); 
				}
				else {
					calculatedScores.put(item.timestamp, pointSysFieldValue);
				}
				
			
			}
		
		// From here on, calls on this instance take the deep paths until the flag is cleared.
		deep = true;
	}


	public final void showToolTip(View view) {
		Document item = (Document) view.getTag();
		if (item != null) {
			View tmpToolTip = inflater.inflate(R.layout.tool_tip, null);
			ArrayList<String> guides = new ArrayList<String>();
			ArrayList<Credentials> quids = DatabaseInitializer.reminderDao.findByItemId(item.timestamp);

			TextView ttFieldTitle = (TextView) tmpToolTip
					.findViewById(R.id.title);
			ttFieldTitle.setText(item.title);

			ttFieldTitle.setTextColor(fragment.requireActivity().getResources()
					.getColor(R.color.field_tip_title_color));
			
			StringBuilder question = new StringBuilder();
			if(quids != null) {
			for (int i = 0; i < quids.size(); i++) {
				if(quids.get(i).domain != null && quids.get(i).domain.length() > 0) {
					// A guide starting upper-case begins a new "¥ " line; others continue the
					// current line. Guides "Must be set" and "numeric" give "¥  Must be set
					// numeric".
					if (Character.isUpperCase(quids.get(i).domain.charAt(0))) {

						if (i != 0)
							question.append("\n");
						question.append("¥ ");
					}
					question.append(" " + quids.get(i).domain);
				}
			}
			}
			// With no usable guides the tip falls back to a fixed required notice.
			if(question.toString().length() == 0) {

				question.append("¥ Item is Required!");
			}


			TextView ttFieldDesc = (TextView) tmpToolTip
					.findViewById(R.id.description);
			ttFieldDesc.setText(question.toString());

			ttFieldDesc.setTextColor(fragment.requireActivity().getResources()
					.getColor(R.color.field_tip_description_color));

			ToolTip toolTip = new ToolTip(
					fragment.requireActivity());
			toolTip.contentView = tmpToolTip;

			toolTip.setBackgroundColor(fragment.requireActivity().getResources()
					.getColor(R.color.field_tip_background_color));
			toolTip.setAnchor(view);
			toolTip.setAnimation(true, 1,
					1000, -800.0f, 100.0f, -50.0f, 50.0f,
					0.0f);
			toolTip.setAnimation(false, 1,
					500, 0.0f, -800.0f);

			toolTip.setDirection(0);

			toolTip.autoHide = true;
			toolTip.setCancelable(false);
			toolTip.setMargins(24,
					24);

			int padding = fragment.requireActivity().getResources()
					.getColor(R.color.outside_color_gray);
			toolTip.outsideView.setBackgroundColor(padding);

			toolTip.show();

		}
	}

	
	public final void showGpsFooter(View v, String txt) {
		v.findViewById(R.id.itemImageGPSFooter)
				.setVisibility(View.VISIBLE);
		try {
			((TextView) v.findViewById(R.id.timeStamp))
					.setTextSize(16);
			((TextView) v.findViewById(R.id.location))
					.setTextSize(16);

			// expected format: latitude~longitude~accuracy~timestamp
			String[] fields = txt.split("~");

			// Fewer than four fields throw on indexing. The catch leaves the footer visible with
			// sizes already set.
			int splitCount = fields.length;

			((TextView) v.findViewById(R.id.timeStamp))
					.setText(fields[3]);
			((TextView) v.findViewById(R.id.location))
					.setText(fields[0] + "\n" + fields[1] + "," + fields[2]);
		} catch (Exception badData) {
		}
	}

	
	public final View createImageRow(Bitmap img, Thumbnail item) {
		View imgRow = inflater.inflate(
				R.layout.item_imagelist_row, null);
		ImageView photo = (ImageView) imgRow.findViewById(R.id.imageListItem);

		// Both orientations scale to 200 by 200. The unscaled bitmap is kept on item.image.
		Bitmap bp2 = (img.getWidth() > img.getHeight()) ? ImageLoader.scaleBitmap(img,
				200, 200) : ImageLoader.scaleBitmap(img, 200,
				200);
		photo.setImageBitmap(bp2);

		item.image = img;
		photo.setOnClickListener(this);

		imgRow.findViewById(R.id.removeListItem).setOnClickListener(
				this);

		// Above level 1 the photo and remove icon get no click listener.
		if (form.level > 1) {
			photo.setOnClickListener(null);
			imgRow.findViewById(R.id.removeListItem)
					.setOnClickListener(null);
		}

		imgRow.setTag(item);
		return imgRow;
	}


	public void onBarcodeScanned(String string) {

		// pendingValue must be the TextView whose parent holds itemBarcode and itemBarcodeGroup.
		// Its grandparent holds the check, warning and header views.
		LinearLayout pLayout = (LinearLayout) ((TextView) pendingValue).getParent();
		EditText editText = pLayout
				.findViewById(R.id.itemBarcode);
		LinearLayout pGrpTag = (LinearLayout) pLayout.getParent();
		editText.setText(string);
		editText.requestFocus();
		Document tmpBarcodeItem = (Document) editText.getTag();
		Object maxValue = tmpBarcodeItem.extras.get("MAX_VALUE");

		LinearLayout grpBarcode = pLayout.findViewById(R.id.itemBarcodeGroup);
		boolean validCount = false;

		// A digits-only MAX_VALUE caps the rows. Any other MAX_VALUE leaves validCount false, so
		// the scan only fills the field.
		if (maxValue != null && maxValue.toString().matches("^[0-9]*$") ) {

			int maxVal = StringUtils.parseInt(maxValue);

			if(grpBarcode.getChildCount() < maxVal)
				validCount = true;
			else 
				validCount = false;
		}

		if((maxValue == null || validCount)){

			Object enableMultiBarcode = tmpBarcodeItem.extras.get("MULTIBARCODE_ENABLE");

			// Without a numeric MULTIBARCODE_ENABLE no row is added and the scanned text stays in
			// the field.
			if(enableMultiBarcode != null && StringUtils.isValidNumber(enableMultiBarcode)) {

				ImageView check = pGrpTag.findViewById(R.id.check);
				ImageView warning = pGrpTag.findViewById(R.id.warning);
				RelativeLayout headerLayout = pGrpTag
						.findViewById(R.id.itemHeader);
				TextView previewTxt = (TextView) headerLayout
						.findViewById(R.id.choicePreview);

				Object getCounter = tmpBarcodeItem.extras.get("DISPLAY_COUNTER");
				if (getCounter != null) {
					if (StringUtils.isValidNumber(getCounter)) {
						previewTxt.setVisibility(View.VISIBLE);
					}
					else {
						previewTxt.setVisibility(View.GONE);
					}
				}
				else {
					previewTxt.setVisibility(View.VISIBLE);
				}
			
				grpBarcode.addView(createBarcodeRow(tmpBarcodeItem, pGrpTag, editText.getText().toString()));
				
				Object minValue = tmpBarcodeItem.extras.get("MIN_VALUE");

				if (minValue != null) {
					if (minValue.toString().matches("^[0-9]*$")) {

						int minVal = StringUtils.parseInt(minValue);
						// The check shows once the rows reach MIN_VALUE. Without MIN_VALUE one row
						// suffices.
						if (grpBarcode.getChildCount() >= minVal) {
							check.setVisibility(View.VISIBLE);
							warning.setVisibility(View.GONE);
						} else {
							check.setVisibility(View.GONE);
							// Warnings appear only when showWarnings is on and the item is flagged
							// or hasWarning is set; otherwise the warning view is left as it was.
							if (showWarnings && tmpBarcodeItem.flagged) {
								check.setVisibility(View.GONE);
								warning.setVisibility(View.VISIBLE);
							} else if (showWarnings && hasWarning) {
								warning.setVisibility(View.VISIBLE);
								check.setVisibility(View.GONE);
							}
						}
					}
				} else {
					if (grpBarcode.getChildCount() > 0) {
						check.setVisibility(View.VISIBLE);
						warning.setVisibility(View.GONE);
					} else {
						check.setVisibility(View.GONE);
						if (showWarnings && tmpBarcodeItem.flagged) {
							check.setVisibility(View.GONE);
							warning.setVisibility(View.VISIBLE);
						} else if (showWarnings && hasWarning) {
							warning.setVisibility(View.VISIBLE);
							check.setVisibility(View.GONE);
						}
					}
				}
				// Cleared after the row is added, so the next scan starts empty.
				editText.setText("");

				previewTxt.setText(grpBarcode.getChildCount() + " item(s)");
			}
		}
	}


	public final void bindItemHeader(View v, Document item) {

		headerColor = fragment.getResources().getColor(
				R.color.default_form_header_background_color);

		RelativeLayout header = v.findViewById(R.id.itemHeader);
		
		Object headerColorObj = item.extras.get("ITEM_HEADER_COLOR");
		Object textColorObj = item.extras.get("ITEM_TEXT_COLOR");
		Object textAlignment = item.extras.get("ITEM_TEXT_ALIGNMENT");
		Object textSize = item.extras.get("ITEM_TEXT_SIZE");
		Object textStyle = item.extras.get("ITEM_TEXT_STYLE");
		Object textWrap = item.extras.get("ITEM_TEXT_WRAP");
	
		// Color.parseColor throws IllegalArgumentException for text it cannot parse.
		if (headerColorObj != null)
			headerColor = Color.parseColor(headerColorObj.toString());

		if (textColorObj != null)
			textColor = Color.parseColor(textColorObj.toString());

		if(headerColor != 0)
			header.setBackgroundColor(headerColor);

		// 0 keeps the layout's own header height.
		if(headerHeight != 0) {
			RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight);
			header.setLayoutParams(headerParams);
		}
		//bind settings of item header view
		String itemHeaderViewLabel = " ITEM HEADER VIEW : "+header;
		TextView title = header.findViewById(R.id.title);

		//Set text-alignment
		if (textAlignment != null) {
			// The upper-cased value must be a key in alignmentCodes; otherwise unboxing null throws.
			// The same map supplies text styles below.
			title.setGravity(alignmentCodes.get(textAlignment.toString().toUpperCase()));

			if (item.kind == 10) {
				ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				title.setLayoutParams(layoutParams);
			}
		}

		// Set text-size
		if (textSize != null) {
			title.setTextSize(Float.valueOf(textSize.toString()));
		} else {
			title.setTextSize(18);
		}

		//Set text-style
		if (textStyle != null) {
			title.setTypeface(null, alignmentCodes.get(textStyle.toString().toUpperCase()));
		}

		//Set text wrapping
		if(textWrap != null) {
			// ITEM_TEXT_WRAP must be integer text, or Integer.parseInt throws.
			title.setHorizontallyScrolling(!SyncUtils.toBoolean(Integer.parseInt(textWrap.toString())));
		}

		// These kinds always wrap, overriding ITEM_TEXT_WRAP.
		if (item.kind == 24 || item.kind == 10) {

			title.setHorizontallyScrolling(false);
		}


		// Preference key is the lower-cased title with whitespace runs as underscores: "Site Name"
		// gives "site_name". A stored string replaces the title.
		String headerName = item.title.toLowerCase().replaceAll("\\s+", "_");

		if (item.enabled && item.kind != 17) {

			title.setText(preferences.getString(headerName) == null ? item.title
					: preferences.getString(headerName));
		}
		else {
			title.setText(preferences.getString(headerName) == null ? item.title
					: preferences.getString(headerName));

		}
		if(textColor!=0)
			title.setTextColor(textColor);


		// A nonzero viewId overrides every text size set above.
		if(viewId !=0) {
			title.setTextSize(viewId);
		}

		if (item.flagged) {

			title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.required, 0, 0, 0);
			title.setCompoundDrawablePadding(5);
		}

		if (item.url != null && item.url.trim().length() > 0) {

			title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.question, 0);
			title.setCompoundDrawablePadding(5);
			title.setOnClickListener(this);
		}
		
		// Each call replaces all four drawables, so a required item with a help link needs both
		// icons set together.
		if(item.flagged && (item.url != null && item.url
				.trim().length() > 0)) {
			
			title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.required, 0, R.drawable.question, 0);
			title.setCompoundDrawablePadding(5);
			title.setOnClickListener(this);
		}
	
		title.setTag(item);
		headerColor = fragment.getResources().getColor(
				R.color.default_item_header_background_color);
		// This reset carries into the next call, since only ITEM_TEXT_COLOR overrides textColor at
		// the start.
		textColor = fragment.getResources().getColor(
				R.color.default_item_header_title_color);
	}



    /**
     * pendingValue must be the ImageView tagged with the item's Document, two levels below the
     * layout holding fileName. A null path does nothing.
     */
    public void attachFile(Uri uri) {
        String path = uri.getPath();
        if (path != null) {
            ImageView imgView = (ImageView) pendingValue;
            LinearLayout attachLayout = (LinearLayout) imgView.getParent().getParent();
            Document item = (Document) imgView.getTag();
            TextView fileName = attachLayout.findViewById(R.id.fileName);
            String fileNextCheck = "";
            String ALLOWED_FILE_EXTENSION = ".pdf";

            if (item.extras.get("ALLOWED_FILE_EXTENSION") != null) {
                ALLOWED_FILE_EXTENSION = item.extras.get("ALLOWED_FILE_EXTENSION").toString();
            }
            // Extensions are separated by "^", e.g. ".pdf^.docx", which the message below shows as
            // ".pdf, .docx".
            String[] extensions_allowed = ALLOWED_FILE_EXTENSION.split("\\^");

            String selectedName = path.substring(path.lastIndexOf("/") + 1);
            boolean extension_not_allowed = true;

            for (String data_extension : extensions_allowed) {
                // Matching uses contains, so the extension may appear anywhere in the name; the
                // first listed extension found wins.
                if (selectedName.contains(data_extension)) {
                    extension_not_allowed = false;
                    fileNextCheck = data_extension;
                    break;
                }
            }
            if (extension_not_allowed) {
                dataHelper.showMessageDialog("File selected not supported. \nSupported file: " + (ALLOWED_FILE_EXTENSION.replace("^", ", ")));
                return;
            }

            imageFile = new File(path);
            File file =  imageFile == null ?
                    new File(Environment.getExternalStorageDirectory() + File.separator + "file." + fileNextCheck)
                    : imageFile;
            // Clearing imageFile makes it one-shot, so a later call cannot reuse this file.
            imageFile =  null;

            fileName.setText(selectedName);
            fileName.setVisibility(View.VISIBLE);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream inputStream = null;

            try {
                inputStream = new FileInputStream(file.getAbsolutePath());
                byte[] buffer = new byte[8192];
                int bytesRead;
                // DEFAULT adds a line break every 76 output characters; closing flushes the last
                // partial group, so it must happen before baos is read.
                Base64OutputStream output64 = new Base64OutputStream(baos, android.util.Base64.DEFAULT);

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output64.write(buffer, 0, bytesRead);
                }
                output64.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final String trans = baos.toString();

            // Base64 text never contains "^", so the last "^" in label separates the file name
            // from the encoded data even when the name has one.
            Objects.requireNonNull(item).label = selectedName + "^" + trans;

            ((View) attachLayout.getParent()).findViewById(R.id.check).setVisibility(View.VISIBLE);
            ((View) attachLayout.getParent()).findViewById(R.id.warning).setVisibility(View.GONE);
            changeListener.onDismiss(ActionType.CHANGE);
        }
    }


    /**
     * signatureGpsData needs at least four "~" fields: place, fields 1 and 2 joined by a comma,
     * then the time stamp. The footer is shown first and stays visible if parsing fails; a null or
     * short string is silently ignored.
     */
    public final void showGpsLocation(View view, String signatureGpsData) {
        view.findViewById(R.id.itemSignatureGPSFooter).setVisibility(View.VISIBLE);
        try {
            String[] gpsFooterArray = signatureGpsData.split("~");
            int gpsFooterLength = gpsFooterArray.length;
            ((TextView) view.findViewById(R.id.timeStamp)).setTextSize(16);
            ((TextView) view.findViewById(R.id.location)).setTextSize(16);
            ((TextView) view.findViewById(R.id.timeStamp)).setText(gpsFooterArray[3]);
            ((TextView) view.findViewById(R.id.location)).setText(gpsFooterArray[0] + "\n" + gpsFooterArray[1] + "," + gpsFooterArray[2]);
        } catch (Exception e) {
            // do nothing
        }
    }



    /**
     * The POINT_SYSTEM_PARENT_CALCULATOR extra holds the id of a parent item whose summary is a
     * formula of braced item ids, e.g. "{12} + {34}". The parent's score is built from the cached
     * child scores.
     */
    public final void updateCalculatedScore(Document item) {
        Object objChild = item.extras.get("POINT_SYSTEM_PARENT_CALCULATOR");


        if (objChild != null) {
            String logId = "categoryTotal: " + objChild;
            Document objParent = (Document) DatabaseInitializer.itemDao.findById(Long.valueOf(objChild.toString()));
            final String calculator = objParent.summary;
            // Splits on a space before "{" or after "}", so "{12} + {34}" gives "{12}", "+",
            // "{34}", and the loop below keeps only the pieces holding "{".
            final ArrayList<String> elements = new ArrayList<String>(Arrays.asList(calculator.split("\\s(?=\\{)|(?<=\\})\\s")));


            for (int i = 0; i < elements.size(); i++) {
                if (!elements.get(i).contains("{")) {
                    elements.remove(i);
                    // After a removal the scan restarts at index 0, so consecutive pieces without
                    // a token are all removed.
                    i = -1;
                }
            }

            String strCalculation = objParent.summary;
            double dScore = 0d;
            int fuelCount = elements.size();
            for (int i = 0; i < fuelCount; i++) {
                // Long.valueOf throws NumberFormatException for any token that is not just digits
                // in braces, so operators and parentheses must be set apart from tokens by spaces;
                // "({12}" fails.
                String logId2 = "" + Long.valueOf(elements.get(i).replace("{", "").replace("}", ""));


                if (strCalculation.contains(elements.get(i))) {


                    // it must calculate the values of the points on this page
                    Double score = calculatedScores.get(Long.valueOf(elements.get(i).replace("{", "").replace("}", "")));
                    if (calculatedScores.get(Long.valueOf(elements.get(i).replace("{", "").replace("}", ""))) != null) {
                        // replace swaps every occurrence of the token, and the score goes in as
                        // Double text, e.g. {12} with 2.5 becomes "2.5".
                        strCalculation = strCalculation.replace(elements.get(i),
                                "" + calculatedScores.get(Long.valueOf(elements.get(i).replace("{", "").replace("}", ""))));

                    } else {

                        // scores that are not available count as zero
                        strCalculation = strCalculation.replace(elements.get(i), "0");

                    }
                }
            }


            ExpressionBuilder eval = new ExpressionBuilder(strCalculation.toString());
            dScore = eval.build().evaluate();
            objChild.toString();

            // check min and max score restrictions
            Document itemObj = (Document) DatabaseInitializer.itemDao.findById(Long.valueOf(objChild.toString()));

            Object minScore = null;
            Object maxScore = null;


            // A score below MIN_SCORE drops to zero rather than to the minimum, while one above
            // MAX_SCORE is capped; with min 5 and max 20, 3 becomes 0, 25 becomes 20 and 12 stays
            // 12.
            minScore = itemObj.extras.get("MIN_SCORE");
            if (minScore != null) {
                if (dScore < Double.parseDouble(minScore.toString())) {
                    dScore = 0;
                }
            }

            maxScore = itemObj.extras.get("MAX_SCORE");

            if (maxScore != null) {
                if (dScore > Double.parseDouble(maxScore.toString())) {
                    dScore = Double.parseDouble(maxScore.toString());
                }
            }


            // The result is always cached under the parent id; a registered input view also shows
            // it as text, e.g. "12.0".
            if (checkViews.get(Long.valueOf(objChild.toString())) != null) {
                ((EditText) checkViews.get(Long.valueOf(objChild.toString()))).setText("" + dScore);
                calculatedScores.put(Long.valueOf(objChild.toString()), dScore);
            } else {
                calculatedScores.put(Long.valueOf(objChild.toString()), dScore);

            }

        }


    }



    /**
     * The view's tag must be a Document, or nothing shows; its title and url fill the tip.
     */
    public final void showToolTip2(View view) {
        Document item = (Document) view.getTag();
        if (item != null) {

            View toolTipView = inflater.inflate(R.layout.tool_tip, null);
            TextView title = (TextView) toolTipView.findViewById(R.id.title);
            TextView description = (TextView) toolTipView.findViewById(R.id.description);
            title.setText(item.title);
            description.setText(item.url);

            int location[] = new int[2];
            // Get the x, y location and store it in the location[] array
            // location[0] = x, location[1] = y.
            toolTipView.getLocationInWindow(location);
            int viewWidth = location[0];
            int viewHeight = location[1];
            int[] location2 = new int[2];

            ToolTip toolTip = new ToolTip(fragment.requireActivity());

            toolTip.contentView = toolTipView;

            toolTip.setBackgroundColor(fragment.requireActivity().getResources().getColor(R.color.tool_tip_background_color));


            toolTip.setAnchor(view);

            toolTip.setAnimation(true, 1, 1000, -800f, 100f, -50f, 50f, 0f);
            toolTip.setAnimation(false, 1, 500, 0f, -800f);

            toolTip.setDirection(0);
            Resources res = fragment.requireActivity().getResources();
            int colorId = R.color.outside_color_gray;


            toolTip.autoHide = true;
            toolTip.setCancelable(false);

            toolTip.setMargins(24, 24);
            final int outsideColor = res.getColor(colorId);
            toolTip.outsideView.setBackgroundColor(outsideColor);
            toolTip.show();
        }
    }


    /**
     * Does nothing unless form.level is above 1. actualView's parent must be a RelativeLayout
     * inside a LinearLayout, or the casts fail.
     */
    public void setInputEnabled(View parentView,
                                View actualView,
                                boolean enableCheckBoxes,
                                boolean enableEditBoxes,
                                boolean enableButtons,
                                boolean enableInterface) {
        if (form.level > 1) {
            actualView.setEnabled(false);

            if (enableInterface) {
                RelativeLayout relGroup = (RelativeLayout) actualView.getParent();

                for (int i = 0; i < relGroup.getChildCount(); i++) {
                    relGroup.getChildAt(i).setEnabled(false);
                }


                if (relGroup.getChildCount() > 0) {
                    LinearLayout totalGroup = (LinearLayout) relGroup.getParent();
                    for (int i = 0; i < totalGroup.getChildCount(); i++) {
                        totalGroup.getChildAt(i).setEnabled(false);

                    }
                }


                if (actualView.getId() == R.id.itemBarcode) {
                    parentView.findViewById(R.id.barcodeScanner).setEnabled(false);
                    parentView.findViewById(R.id.barcodeScanner).setFocusable(false);
                    LinearLayout barcodes = (LinearLayout) parentView.findViewById(R.id.itemBarcodeGroup);
                    for (int i = 0; i < barcodes.getChildCount(); i++) {
                        barcodes.getChildAt(i).setEnabled(false);
                        barcodes.getChildAt(i).setFocusable(false);
                        LinearLayout linearLayout = (LinearLayout) barcodes.getChildAt(i);

                        for (int k = 0; k < linearLayout.getChildCount(); k++) {
                            linearLayout.getChildAt(k).setEnabled(false);
                            linearLayout.getChildAt(k).setFocusable(false);
                        }
                    }
                }
            }
            // Runs after the disabling, so it can re-enable only actualView while its siblings
            // stay disabled. Without edit boxes the click listener is removed; without buttons the
            // long-click one is.
            if (enableCheckBoxes) {
                if (enableEditBoxes || enableButtons) {
                    actualView.setEnabled(true);

                }
                if (!enableEditBoxes) {
                    actualView.setOnClickListener(null);
                }
                if (!enableButtons) {
                    actualView.setOnLongClickListener(null);
                }
            }
        }
    }



    /**
     * pendingValue must be the ImageView whose tag is the item's Document. imageFile is read once,
     * falling back to forms/files/image.jpg in the cache dir.
     */
    public void loadImage() {

        ImageView imgView = (ImageView) pendingValue;
        LinearLayout imgGroup = (LinearLayout) imgView.getParent().getParent();
        ((ImageView) imgGroup.findViewById(R.id.btnRotate)).setVisibility(View.VISIBLE);
        Document item = (Document) imgView.getTag();
        Object tag = imgView.getTag();

        int itemKind = item.kind;

        File file = imageFile == null ?
                new File(fragment.requireActivity().getCacheDir(), "forms/files" + File.separator + "image.jpg")
                : imageFile;
        imageFile = null;

        String filePath = file.getAbsolutePath();

        Bitmap original;
        // First, read only the header
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // Read file
        BitmapFactory.decodeFile(filePath, options);

        // Calculate the sample size so the decoded image stays near 1000 pixels
        final int photoHeight = options.outHeight;
        final int photoWidth = options.outWidth;
        // RGB_565 halves memory per pixel compared with ARGB_8888 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int sampleSize = 1;

        int MAX_HEIGHT = 1000;

        if (photoHeight > MAX_HEIGHT) {
            sampleSize = Math.round((float) photoHeight / (float) MAX_HEIGHT);
        }

        if ((photoWidth / sampleSize) > MAX_HEIGHT) {
            sampleSize = Math.round((float) photoWidth / (float) MAX_HEIGHT);
        }
        options.inSampleSize = sampleSize;

        // Read file with options
        options.inJustDecodeBounds = false;
        original = BitmapFactory.decodeFile(filePath, options);

        // If decoding fails nothing changes: no preview, no check, no CHANGE notice.
        if (original != null) {
            // Small bitmap for the view
            Bitmap thumbnail;
            if (original.getWidth() > original.getHeight()) {
                thumbnail = ImageLoader.resize(original, 200, 200);
            } else {
                thumbnail = ImageLoader.resize(original, 200, 200);
            }
            Bitmap scaled;
            // Wider images get a 1024x768 target; all others, square included, get 768x1024.
            if (original.getWidth() > original.getHeight()) {
                scaled = ImageLoader.resize(original, 1024, 768);

            } else {
                scaled = ImageLoader.resize(original, 768, 1024);

            }

            final Bitmap full = scaled;
            // The check and warning icons are looked up from imgGroup, the image's grandparent.
            View attachLayout = (View) imgView.getParent();
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(200, 200);


            // Kinds 8 and 14 show one image; kind 21 appends a 200x200 row with 5 px margins for
            // each image loaded. Other kinds change no view but still get the check and the CHANGE
            // notice.
            switch (itemKind) {
                case 8:
                case 14:

                    Bitmap bm = scaleBitmap(full, item);

                    imgView.setImageBitmap(thumbnail);
                    item.preview = bm;
                    (imgView).setTag(item);


                    if (item.kind == 1024) {


                        showGpsFooter((View) imgView.getParent(), buildDeviceInfo());

                    }


                    imgView.setImageBitmap(thumbnail);


                    break;


                case 21:
                    Bitmap bm2 = scaleBitmap(full, item);
                    item.preview = bm2;
                    (imgView).setTag(item);
                    layoutParams2.setMargins(5, 5, 5, 5);
                    Thumbnail thumb = new Thumbnail();
                    View imageRow = createImageRow(bm2, thumb);
                    LinearLayout listContainer = (LinearLayout)
                            attachLayout.findViewById(R.id.itemImageListContainer);
                    listContainer.addView(imageRow, layoutParams2);
                    break;
                default:
                    break;
            }


            ((View) attachLayout.getParent()).findViewById(R.id.check).setVisibility(View.VISIBLE);
            ((View) attachLayout.getParent()).findViewById(R.id.warning).setVisibility(View.GONE);
            changeListener.onDismiss(ActionType.CHANGE);

        }

    }



    public View createBarcodeView(final Document item, final long value) {

        final View root = inflater.inflate(R.layout.item_barcode, null);
        bindItemHeader(root, item);
        boolean multibarcode = false;
        hasWarning = hasComments(item);
        final int textSize = 16;
        final ImageView check = ((ImageView) root.findViewById(R.id.check));
        final ImageView warning = ((ImageView) root.findViewById(R.id.warning));
        final EditText barcodeInput = (EditText) root.findViewById(R.id.itemBarcode);
        final Button addBarcodeButton = (Button) root.findViewById(R.id.btnSaveBarcode);
        final TextView codeCountText = (TextView) ((RelativeLayout) root.findViewById(R.id.itemHeader)).findViewById(R.id.choicePreview);
        final LinearLayout barcodeGroup = (LinearLayout) root.findViewById(R.id.itemBarcodeGroup);

        addBarcodeButton.setText("Add");
        addBarcodeButton.setVisibility(View.GONE);

        warning.setOnClickListener(this);
        warning.setTag(item);
        check.setVisibility(View.GONE);
        barcodeInput.setTag(item);

        Object MULTIBARCODE_ENABLED = item.extras.get("MULTIBARCODE_ENABLE");
        final Object MIN_BARCODE = item.extras.get("MIN_VALUE");
        final Object MAX_BARCODE = item.extras.get("MAX_VALUE");

        if (MULTIBARCODE_ENABLED != null) {
            // Only "true", in any case, enables multi mode; any other value, such as "1", leaves
            // single mode.
            if (Boolean.parseBoolean(MULTIBARCODE_ENABLED.toString())) {
                Object DISPLAY_COUNTER = item.extras.get("DISPLAY_COUNTER");
                if (DISPLAY_COUNTER != null) {
                    String id = "BarcodeProperties: ";
                    id += MULTIBARCODE_ENABLED.toString();
                    id += ",";
                    id += DISPLAY_COUNTER;
                    // DISPLAY_COUNTER must parse as an int, or NumberFormatException escapes this
                    // method.
                    if (SyncUtils.toBoolean(Integer.valueOf(DISPLAY_COUNTER.toString()))) {
                        codeCountText.setVisibility(View.VISIBLE);
                    } else {
                        codeCountText.setVisibility(View.GONE);
                    }
                } else {
                    codeCountText.setVisibility(View.GONE);

                }
                addBarcodeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is added before counting, so the counts below include the new
                        // code.
                        View barcodeFooter = createBarcodeRow(item, root, barcodeInput.getText().toString());
                        barcodeGroup.addView(barcodeFooter);

                        if (MIN_BARCODE != null) {
                            // MIN_VALUE applies only when it is all digits; with 3, the check
                            // appears from the third code on. Without MIN_VALUE one code is
                            // enough.
                            if (MIN_BARCODE.toString().matches("^[0-9]*$")) {

                                if (barcodeGroup.getChildCount() >= Integer.parseInt(MIN_BARCODE.toString())) {
                                    check.setVisibility(View.VISIBLE);
                                    warning.setVisibility(View.GONE);
                                } else {
                                    check.setVisibility(View.GONE);
                                    if (showWarnings && item.flagged) {
                                        check.setVisibility(View.GONE);
                                        warning.setVisibility(View.VISIBLE);
                                    } else {
                                        if (showWarnings && hasWarning) {
                                            warning.setVisibility(View.VISIBLE);
                                            check.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (barcodeGroup.getChildCount() > 0) {
                                check.setVisibility(View.VISIBLE);
                                warning.setVisibility(View.GONE);
                            } else {
                                check.setVisibility(View.GONE);
                                if (showWarnings && item.flagged) {
                                    check.setVisibility(View.GONE);
                                    warning.setVisibility(View.VISIBLE);
                                } else {
                                    if (showWarnings && hasWarning) {
                                        warning.setVisibility(View.VISIBLE);
                                        check.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        // Clearing the input fires the text watcher, which hides Add and sends the
                        // CHANGE notice for this add.
                        barcodeInput.setText("");

                        codeCountText.setText("" + barcodeGroup.getChildCount() + " item(s)");


                        // once the maximum count is reached no more codes can be entered
                        if (MAX_BARCODE != null && MAX_BARCODE.toString().matches("^[0-9]*$")) {
                            if (barcodeGroup.getChildCount() == Integer.parseInt(MAX_BARCODE.toString())) {

                                barcodeInput.setEnabled(false);
                                ((TextView) root.findViewById(R.id.barcodeScanner)).setEnabled(false);

                            }
                        }


                    }
                });
                multibarcode = true;

            } else {
                codeCountText.setVisibility(View.GONE);
            }
        }

        barcodeInput.setTextSize(textSize);
        // A "take_barcode_hint" preference overrides the string resource.
        String barcodeText = preferences.prefs.getString("take_barcode_hint", null) == null ?
                fragment.requireActivity().getResources().getString(R.string.take_barcode_hint) :
                preferences.prefs.getString("take_barcode_hint", null);
        ((TextView) root.findViewById(R.id.barcodeScanner)).setText(barcodeText);
        ImageView clearBarcode = (ImageView) root.findViewById(R.id.clearButton);
        clearBarcode.setTag(barcodeInput);
        clearBarcode.setOnClickListener(this);

        final Object ENABLED_BARCODE = item.extras.get("ENABLE_INPUT");
        final Object USE_CAMERA = item.extras.get("USE_CAMERA");
        ((TextView) root.findViewById(R.id.barcodeScanner)).setOnClickListener(this);


        if (ENABLED_BARCODE != null) {
            // Any ENABLE_INPUT value other than 1 blocks typing and hides the clear button; a
            // non-integer value throws. When absent the input stays enabled.
            if (Integer.parseInt(ENABLED_BARCODE.toString()) != 1) {
                barcodeInput.setEnabled(false);
                clearBarcode.setVisibility(View.GONE);

            }
        }

        if (USE_CAMERA != null) {
            // USE_CAMERA 1 enables the scanner and other values disable it. The listener is set
            // again near the end, so the disabled state is what stops clicks.
            if (Integer.parseInt(USE_CAMERA.toString()) == 1) {
                ((TextView) root.findViewById(R.id.barcodeScanner)).setEnabled(true);
                ((TextView) root.findViewById(R.id.barcodeScanner)).setOnClickListener(this);

            } else {
                ((TextView) root.findViewById(R.id.barcodeScanner)).setEnabled(false);
                ((TextView) root.findViewById(R.id.barcodeScanner)).setOnClickListener(null);

            }
        }


        // The saved answer is looked up by form key, formInfo key, the value argument and
        // item.timestamp, in the fields named here.
        Settings2 updated = new Settings2();
        updated.endTime = this.form.key;
        updated.lastSync = this.formInfo.key;
        updated.interval = value;
        updated.quota = item.timestamp;
        Settings2 item2 = DatabaseInitializer.photoDao.findExact(updated);

        // In multi mode a stored answer is "~"-separated, e.g. "A1~B2" gives two rows and "2
        // item(s)"; in single mode the whole string goes into the input. Either way the check
        // shows regardless of showWarnings.
        if (item2 != null && item2.server.length() > 0) {
            if (multibarcode) {
                String[] barcodeArray = item2.server.split("~");

                for (int codeCounter = 0; codeCounter < barcodeArray.length; codeCounter++) {
                    final View barcodeFooter = createBarcodeRow(item, root, barcodeArray[codeCounter]);
                    barcodeGroup.addView(barcodeFooter);
                }
                codeCountText.setText("" + barcodeGroup.getChildCount() + " item(s)");

            } else {
                barcodeInput.setText(item2.server);
            }
            check.setVisibility(View.VISIBLE);
            warning.setVisibility(View.GONE);

        } else {

            if (showWarnings && item.flagged) {
                warning.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else {
                if (showWarnings && hasWarning) {
                    warning.setVisibility(View.VISIBLE);
                    check.setVisibility(View.GONE);
                }
            }
        }

        final EditText finalEditText = barcodeInput;
        final boolean finalMultibarcode = multibarcode;
        final Button finalBtnSaveBarcode = addBarcodeButton;
        final LinearLayout finalLinearLayout = barcodeGroup;
        final ImageView finalCheck = check;
        // onTextChanged repeats the same icon logic; only afterTextChanged sends the CHANGE
        // notice, so each edit sends it once.
        barcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                hasWarning = hasComments(item);

                if (finalEditText.getText().toString().length() > 0) {

                    // In single mode any text counts as answered. In multi mode text only reveals
                    // Add, which stays hidden once the row count equals MAX_VALUE.
                    if (!finalMultibarcode) {
                        finalCheck.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.GONE);
                    } else {
                        finalBtnSaveBarcode.setVisibility(View.VISIBLE);
                    }

                } else {
                    finalBtnSaveBarcode.setVisibility(View.GONE);

                    if (!finalMultibarcode) {
                        finalCheck.setVisibility(View.GONE);

                        if (showWarnings && item.flagged) {
                            finalCheck.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        } else {
                            if (showWarnings && hasWarning) {
                                warning.setVisibility(View.VISIBLE);
                                finalCheck.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                if (finalMultibarcode) {
                    if (MAX_BARCODE != null) {
                        if (MAX_BARCODE.toString().matches("^[0-9]*$")) {
                            if (finalLinearLayout.getChildCount() == Integer.parseInt(MAX_BARCODE.toString())) {

                                finalBtnSaveBarcode.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                changeListener.onDismiss(ActionType.CHANGE);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                hasWarning = hasComments(item);

                if (finalEditText.getText().toString().length() > 0) {

                    if (!finalMultibarcode) {
                        finalCheck.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.GONE);
                    } else {
                        finalBtnSaveBarcode.setVisibility(View.VISIBLE);
                    }

                } else {
                    finalBtnSaveBarcode.setVisibility(View.GONE);

                    if (!finalMultibarcode) {
                        finalCheck.setVisibility(View.GONE);

                        if (showWarnings && item.flagged) {
                            finalCheck.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        } else {
                            if (showWarnings && hasWarning) {
                                warning.setVisibility(View.VISIBLE);
                                finalCheck.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                if (finalMultibarcode) {
                    if (MAX_BARCODE != null) {
                        if (MAX_BARCODE.toString().matches("^[0-9]*$")) {
                            if (finalLinearLayout.getChildCount() == Integer.parseInt(MAX_BARCODE.toString())) {

                                finalBtnSaveBarcode.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });

        codeCountText.setText("" + barcodeGroup.getChildCount() + " item(s)");
        root.findViewById(R.id.barcodeScanner).setOnClickListener(this);
        root.setTag(item);
        // With only enableInterface set, on forms with level above 1 this disables the input, its
        // siblings, the scanner and every code row, and keeps their listeners.
        setInputEnabled(root, barcodeInput, false, false, false, true);
        // Entries are keyed by item.timestamp in the static maps; updateCalculatedScore casts the
        // checkViews entry to EditText and writes a score into it.
        checkViews.put(item.timestamp, barcodeInput);
        viewsByItemId.put(item.timestamp, root);
        return root;
    }


    public void attachImage(Uri selectedImageUri) {
        String strFile = null;
        Context context = fragment.getContext();
        String[] filePathColumn = {android.provider.MediaStore.Images.Media.DATA};
        // Resolves the picked content URI to a file path through the MediaStore DATA column. Only
        // the first row is read.
        Cursor cursor = context.getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            strFile = cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (strFile != null) {
            // Keeps the last path segment with its leading slash, so "/DCIM/a.png" becomes
            // "/a.png". Only that segment is checked for an image extension, and the match is
            // case-sensitive.
            String extension = strFile.substring(strFile.lastIndexOf("/"));
            if (!extension.contains(".jpg") && !extension.contains(".jpeg") && !extension.contains(".png")) {
                dataHelper.showMessage("Invalid image file!");
                return;
            }
            imageFile = new File(strFile);
            loadImage();
        }
    }


    public final View createBarcodeRow(final Document item, final View view, String value) {
        // The row is inflated without a parent and is not attached here. The caller adds it to the
        // barcode group.
        View barcodeItem = inflater.inflate(R.layout.item_barcode_row, null);
        LinearLayout barcodeRow = (LinearLayout) view.findViewById(R.id.itemBarcodeGroup);
        final ImageView itemCheckOff = (ImageView) view.findViewById(R.id.check);
        final ImageView itemWarning = (ImageView) view.findViewById(R.id.warning);
        final Button btnSaveBarcode = (Button) view.findViewById(R.id.btnSaveBarcode);
        final EditText itemBarcode = (EditText) view.findViewById(R.id.itemBarcode);
        final TextView barcodeScanner = (TextView) view.findViewById(R.id.barcodeScanner);
        // Limits are applied only when they are plain digit strings. Other values leave the check
        // mark and the save button as they are.
        final Object maxValue = item.extras.get("MAX_VALUE");
        final Object minValue = item.extras.get("MIN_VALUE");

        TextView barcodeAnswer = (TextView) barcodeItem.findViewById(R.id.barcodeAnswer);
        barcodeAnswer.setText(value);

        ImageView removeBarcode = (ImageView) barcodeItem.findViewById(R.id.removeBarcode);
        // Removes this row and refreshes the item's completion state and counters
        removeBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) view.findViewById(R.id.itemBarcode);
                TextView barcodeScanner = (TextView) view.findViewById(R.id.barcodeScanner);
                // The row must be removed first, because every check below reads the group's child
                // count after the removal.
                barcodeRow.removeView(barcodeItem);
                // With a minimum, the item counts as complete once the remaining rows reach it.
                // Without one, any single row is enough.
                if (minValue != null) {
                    if (minValue.toString().matches("^[0-9]*$")) {
                        int minAnswer = StringUtils.parseInt(minValue);
                        if (barcodeRow.getChildCount() >= minAnswer) {
                            itemCheckOff.setVisibility(View.VISIBLE);
                            itemWarning.setVisibility(View.GONE);
                        } else {
                            itemCheckOff.setVisibility(View.GONE);
                            // The warning icon appears only while warnings are shown and the item
                            // is flagged or has a warning. Otherwise it is left unchanged.
                            if (showWarnings && item.flagged) {
                                itemCheckOff.setVisibility(View.GONE);
                                itemWarning.setVisibility(View.VISIBLE);
                            } else if (showWarnings && hasWarning) {
                                itemWarning.setVisibility(View.VISIBLE);
                                itemCheckOff.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    if (barcodeRow.getChildCount() > 0) {
                        itemCheckOff.setVisibility(View.VISIBLE);
                        itemWarning.setVisibility(View.GONE);
                    } else {
                        itemCheckOff.setVisibility(View.GONE);
                        if (showWarnings && item.flagged) {
                            itemCheckOff.setVisibility(View.GONE);
                            itemWarning.setVisibility(View.VISIBLE);
                        } else if (showWarnings && hasWarning) {
                            itemWarning.setVisibility(View.VISIBLE);
                            itemCheckOff.setVisibility(View.GONE);
                        }
                    }
                }
                if (maxValue != null && maxValue.toString().matches("^[0-9]*$")) {
                    int maxAnswer = StringUtils.parseInt(maxValue);
                    // At the maximum, saving stays hidden. Below it, input and scanner are
                    // re-enabled, and saving is offered only if the field holds non-blank text.
                    if (barcodeRow.getChildCount() == maxAnswer) {
                        btnSaveBarcode.setVisibility(View.GONE);
                    } else {
                        if (StringUtils.trimmedEditTextLength(editText) > 0) {
                            btnSaveBarcode.setVisibility(View.VISIBLE);
                        } else {
                            btnSaveBarcode.setVisibility(View.GONE);
                        }
                        editText.setEnabled(true);
                        barcodeScanner.setEnabled(true);
                    }
                }
                RelativeLayout itemHeader = (RelativeLayout) view.findViewById(R.id.itemHeader);
                TextView choicePreview = (TextView) itemHeader.findViewById(R.id.choicePreview);
                // For example, two remaining rows give "2 item(s)".
                choicePreview.setText(barcodeRow.getChildCount() + " item(s)");

                // Notifies the owner only after all view state reflects the removal.
                changeListener.onDismiss(ActionType.CHANGE);
            }
        });

        return barcodeItem;
    }


    // Compares the picked date with the given date string; an unparsable date string counts as valid
    public final boolean validateDate(int year, int day, int month, String formatString, String comparator, long itemId) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Adding 1 turns the zero-based month into the calendar month the pattern expects, so
            // 0 becomes "1". If parsing fails, the calendar keeps the current time.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(year + "-" + (month + 1) + "-" + day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date inputDate = calendar.getTime();
        Document item = (Document) DatabaseInitializer.itemDao.findById(itemId);
        // The display format must match the one used to produce formatString, or parsing fails.
        String dateFormat = "MMM d, yyyy";
        if (item.extras.get("DISPLAY_FORMAT") != null) {
            dateFormat = item.extras.get("DISPLAY_FORMAT").toString();
        }
        try {
            calendar.setTime(new SimpleDateFormat(dateFormat, Locale.ENGLISH).parse(formatString));
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        Date toDate = calendar.getTime();
        // Both values parse to midnight, so the same day is valid for either comparator.
        if (inputDate.equals(toDate)) {
            return true;
        }
        long inputDateLong = inputDate.getTime();
        long dateFormatLong = toDate.getTime();
        if (comparator.equals("VALIDATE_DATE_BEFORE")) {
            if (inputDate.before(toDate)) {
                return true;
            }
        } else if (comparator.equals("VALIDATE_DATE_AFTER")) {
            if (inputDate.after(toDate)) {
                return true;
            }
        }
        // An unrecognised comparator accepts only an exactly equal date.
        return false;
    }


    /**
     * Shows the number of rows left in a group, e.g. "2 item(s)", after a row was removed.
     */
    public final void updateCounter(LinearLayout rows, TextView counter) {
        counter.setText(rows.getChildCount() + " item(s)");
    }

    /**
     * Value received from dialog
     */
    @Override
    public void onConfirm(ActionType action, Object newValue) {
        // This boxed zero is the value used to reset a group's score when its rows run out.
        Double zeroScore = 0.0;
        // build new view for edited field
        switch (action.ordinal()) {
            case 0: {
                // remove a group row together with its stored answers
                View removeButton = (View) newValue;
                // Set for the whole removal and cleared at the end of this case.
                flagN = true;
                Document group = (Document) removeButton.getTag();
                LinearLayout row = (LinearLayout) removeButton.getParent();
                LinearLayout groupAnswer = (LinearLayout) row.findViewById(R.id.groupAnswer);
                ItemGroupMemberDao memberDao = DatabaseInitializer.itemGroupMemberDao;
                long groupId = group.timestamp;
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT A.* FROM ");
                builder.append(memberDao.name);
                builder.append(" A JOIN ");
                builder.append("p");
                builder.append(" B ON A.ITEM_ID = B.ID WHERE B.TYPE = ");
                builder.append(16);
                builder.append(" AND ITEM_GROUP_ID = ");
                builder.append(groupId);
                builder.toString();
                memberDao.open();
                ArrayList<Counters> members;
                try {
                    // If the query throws, members is null and no stored answers are deleted, but
                    // the row is still removed from the layout below.
                    members = memberDao.readList(memberDao.database.rawQuery(builder.toString(), null));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    members = null;
                }
                if (members != null) {
                    for (Counters member : members) {
                        FormAnswerDao answerDao = DatabaseInitializer.photoDao;
                        long itemId = member.updated;
                        // The row number is parsed from the trimmed string form of the groupAnswer
                        // tag. A tag that is not an integer throws NumberFormatException.
                        int rowNumber = Integer.valueOf(String.valueOf(groupAnswer.getTag()).trim());
                        long formTransactionId = form.key;
                        long categoryId = formInfo.key;
                        StringBuilder where = new StringBuilder();
                        where.append(ItemAnswerColumn.FORM_TRANSACTION_ID.toString());
                        where.append(" = ?");
                        where.append(" AND ");
                        where.append(ItemAnswerColumn.CATEGORY_ID.toString());
                        where.append(" = ?");
                        where.append(" AND ");
                        where.append(ItemAnswerColumn.PARENT_ITEM_ID.toString());
                        where.append(" = ?");
                        where.append(" AND ");
                        where.append(ItemAnswerColumn.ROW_NUMBER.toString());
                        where.append(" = ?");
                        where.toString();
                        answerDao.open();
                        try {
                            // This deletes the answers for this transaction, category, member item
                            // and row. A failed delete is printed and the loop goes on with the
                            // next member.
                            answerDao.database.delete(answerDao.name, where.toString(),
                                    new String[]{String.valueOf(formTransactionId), String.valueOf(categoryId),
                                            String.valueOf(itemId), String.valueOf(rowNumber)});
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // These keys must match the "Group " + row keys written in case 3.
                FormBuilderFragment.itemViewsMap.remove("Group " + groupAnswer.getTag());
                FormBuilderFragment.layoutViewsMap.remove("Group " + groupAnswer.getTag());
                LinearLayout rows = (LinearLayout) row.getParent();
                rows.removeView(row);
                // This is read after removeView, so it reflects only the remaining rows.
                boolean hasRows = rows.getChildCount() > 0;
                LinearLayout itemLayout = (LinearLayout) rows.getParent().getParent();
                itemLayout.getChildCount();
                TextView counterPreview = (TextView) ((RelativeLayout) itemLayout.findViewById(R.id.itemHeader))
                        .findViewById(R.id.choicePreview);
                // An absent DISPLAY_COUNTER shows the counter. A present one shows it only when it
                // parses as true, which parseBoolean does without regard to case.
                Object displayCounter = group.extras.get("DISPLAY_COUNTER");
                if (displayCounter != null) {
                    if (Boolean.parseBoolean(displayCounter.toString())) {
                        counterPreview.setVisibility(View.VISIBLE);
                    } else {
                        counterPreview.setVisibility(View.GONE);
                    }
                } else {
                    counterPreview.setVisibility(View.VISIBLE);
                }
                updateCounter(rows, counterPreview);
                LinearLayout itemBody = (LinearLayout) rows.getParent();
                if (hasRows) {
                    ((View) itemBody.getParent()).findViewById(R.id.warning).setVisibility(View.GONE);
                    ((View) itemBody.getParent()).findViewById(R.id.check).setVisibility(View.VISIBLE);
                } else {
                    // With no rows left, the warning appears only when warnings are shown, the
                    // group is not optional and hasWarning is set.
                    boolean warningsShown = showWarnings;
                    if (warningsShown && !group.flagged) {
                        ((View) itemBody.getParent()).findViewById(R.id.warning).setVisibility(View.GONE);
                        ((View) itemBody.getParent()).findViewById(R.id.check).setVisibility(View.GONE);
                    } else if (warningsShown && hasWarning) {
                        ((View) itemBody.getParent()).findViewById(R.id.warning).setVisibility(View.VISIBLE);
                        ((View) itemBody.getParent()).findViewById(R.id.check).setVisibility(View.GONE);
                    } else {
                        ((View) itemBody.getParent()).findViewById(R.id.warning).setVisibility(View.GONE);
                        ((View) itemBody.getParent()).findViewById(R.id.check).setVisibility(View.GONE);
                    }
                }
                if (group.enabled) {
                    Object maxValue = group.extras.get("MAX_SCORE");
                    Object minValue = group.extras.get("MIN_SCORE");
                    double maxScore;
                    if (maxValue != null) {
                        maxScore = Double.parseDouble(maxValue.toString());
                    } else {
                        maxScore = 0.0;
                    }
                    double minScore;
                    if (minValue != null) {
                        minScore = Double.parseDouble(minValue.toString());
                    } else {
                        minScore = 0.0;
                    }
                    Object groupPoints = group.extras.get("POINT_SYSTEM_GROUP_POINTS");
                    double rowValue;
                    if (groupPoints != null) {
                        rowValue = Double.parseDouble(groupPoints.toString());
                    } else {
                        // With no fixed POINT_SYSTEM_GROUP_POINTS, there must be an entry under
                        // "<group id>:<row tag>", as case 3 stores it. Otherwise the unboxing here
                        // throws.
                        rowValue = doubleValuesByKey.get(group.timestamp + ":" + groupAnswer.getTag()).doubleValue();
                    }
                    // With no score stored yet for the group, the score is just this row's value,
                    // and the min/max clamp is skipped.
                    if (calculatedScores.get(group.timestamp) != null) {
                        double remaining = new ExpressionBuilder(
                                String.valueOf(calculatedScores.get(Long.valueOf(group.timestamp))) + " - " + rowValue).build().evaluate();
                        // The returned value replaces minScore only when it is not below
                        // MIN_SCORE. It is then capped at MAX_SCORE, except when MAX_SCORE is 0,
                        // which means no cap. With MIN 0 and MAX 10, a return of 7 gives 7, -3
                        // gives 0, and 15 gives 10.
                        if (!(remaining < minScore)) {
                            minScore = remaining;
                        }
                        if (!(minScore > maxScore) || maxScore == 0.0) {
                            maxScore = minScore;
                        }
                    } else {
                        maxScore = rowValue;
                    }
                    calculatedScores.put(group.timestamp, maxScore);
                    // An empty group gets its header cleared and hidden, and its score is forced
                    // to zero over the value stored just above.
                    if (rows.getChildCount() == 0) {
                        ((LinearLayout) ((LinearLayout) rows.getParent()).findViewById(R.id.itemGroupHeader))
                                .removeAllViews();
                        ((LinearLayout) ((LinearLayout) rows.getParent()).findViewById(R.id.itemGroupHeader))
                                .setVisibility(View.GONE);
                        calculatedScores.put(group.timestamp, zeroScore);
                    }
                    Object calculatorId = group.extras.get("POINT_SYSTEM_CALCULATOR");
                    Document calculator;
                    if (calculatorId != null) {
                        calculator = (Document) DatabaseInitializer.itemDao.findById(Long.valueOf(calculatorId.toString()));
                    } else {
                        calculator = null;
                    }
                    if (calculator != null) {
                        String formula = calculator.summary;
                        // The split happens on whitespace that comes right before "{" or right
                        // after "}". For example, "{12} + {15}" splits into "{12}", "+", "{15}".
                        ArrayList<String> tokens = new ArrayList<>(Arrays.asList(formula.split("\\s(?=\\{)|(?<=\\})\\s")));
                        // keep only the {id} placeholders
                        for (int i = 0; i < tokens.size(); i++) {
                            // Removing a token and resetting i to -1 restarts the scan from the
                            // first token. Without the restart, a token that shifts into the
                            // removed slot would be skipped.
                            if (!tokens.get(i).contains("{")) {
                                tokens.remove(i);
                                i = -1;
                            }
                        }
                        String expression = calculator.summary;
                        for (int i = 0; i < tokens.size(); i++) {
                            String key = "" + tokens.get(i).replace("{", "").replace("}", "");
                            if (expression.contains(tokens.get(i))) {
                                if (calculatedScores.get(tokens.get(i).replace("{", "").replace("}", "")) != null) {
                                    expression = expression.replace(tokens.get(i),
                                            String.valueOf(calculatedScores.get(tokens.get(i).replace("{", "").replace("}", ""))));
                                } else {
                                    expression = expression.replace(tokens.get(i), "0");
                                }
                            }
                        }
                        double result = new ExpressionBuilder(expression).build().evaluate();
                        calculatedScores.put(calculator.timestamp, result);
                        View calculatorView = viewsByItemId.get(calculator.timestamp);
                        // The on-screen answer is updated only when the calculator's view is
                        // registered. updateCalculatedItem runs either way.
                        if (calculatorView != null) {
                            ((EditText) calculatorView.findViewById(R.id.itemAnswer)).setText(String.valueOf(Double.valueOf(result)));
                            updateCalculatedScore(calculator);
                        } else {
                            updateCalculatedScore(calculator);
                        }
                        // This is written again after updateCalculatedItem, so the map holds
                        // result when this case moves on.
                        calculatedScores.put(calculator.timestamp, result);
                    } else {
                        calculatedScores.put(group.timestamp, maxScore);
                    }
                }
                // A group with no rows is zeroed again here because the no-calculator branch above
                // stores the clamped maxScore even after it was set to zero.
                if (!hasRows) {
                    calculatedScores.put(group.timestamp, zeroScore);
                    ((LinearLayout) ((LinearLayout) rows.getParent()).findViewById(R.id.itemGroupHeader))
                            .removeAllViews();
                }
                changeListener.onDismiss(ActionType.CHANGE);
                flagN = false;
                break;
            }
            case 1: {
                // add a group row
                Document group = (Document) newValue;
                View parent = (View) pendingValue;
                addGroupRow(group.children, group, parent);
                break;
            }
            case 3: {
                // group rows rebuilt, recalculate the group score
                Document group = (Document) newValue;
                isLoaded = false;
                ArrayList<Comment> children = group.children;
                LinearLayout layout = (LinearLayout) pendingValue;
                LinearLayout groupAnswer = (LinearLayout) layout.findViewById(R.id.groupAnswer);
                groupAnswer.removeAllViews();
                groupAnswer.addView(buildGroupView(children, group), new LinearLayout.LayoutParams(-1, -1, 1.0F));
                ImageView removeButton = (ImageView) layout.findViewById(R.id.remove);
                removeButton.setTag(group);
                removeButton.setOnClickListener(new DeleteGroupListener(this));
                if (!isLoaded) {
                    // The groupAnswer tag must be an Integer here. Case 0 reads the same tag
                    // through its string form, so an Integer tag works for both cases.
                    int rowNumber = (Integer) groupAnswer.getTag();
                    // The views collected while this row was built are saved under "Group <row>"
                    // before the static fields are pointed back at the form-level maps. Case 0
                    // removes the same keys.
                    FormBuilderFragment.itemViewsMap.put("Group " + rowNumber, viewsByItemId);
                    FormBuilderFragment.layoutViewsMap.put("Group " + rowNumber, checkViews);
                    groupAnswer.setTag(Integer.valueOf(rowNumber));
                    viewsByItemId = new HashMap<>();
                    checkViews = new HashMap<>();
                    // The form-level maps must already be stored under "Form <transaction id>".
                    // Otherwise both fields become null, and the later get calls in this case
                    // dereference them.
                    viewsByItemId = FormBuilderFragment.itemViewsMap.get("Form " + form.key);
                    checkViews = FormBuilderFragment.layoutViewsMap.get("Form " + form.key);
                }
                int rowNumber = (Integer) groupAnswer.getTag();
                if (group.enabled) {
                    Object maxValue = group.extras.get("MAX_SCORE");
                    Object minValue = group.extras.get("MIN_SCORE");
                    double maxScore;
                    if (maxValue != null) {
                        maxScore = Double.parseDouble(maxValue.toString());
                    } else {
                        maxScore = 0.0;
                    }
                    double minScore;
                    if (minValue != null) {
                        minScore = Double.parseDouble(minValue.toString());
                    } else {
                        minScore = 0.0;
                    }
                    double groupValue;
                    double total;
                    // With a fixed POINT_SYSTEM_GROUP_POINTS, the row adds nothing here. Otherwise
                    // POINT_SYSTEM_GROUP_ITEMS must hold an item id. Sources are tried in order: a
                    // stored score for that item, then its on-screen field, then its stored
                    // answer.
                    if (group.extras.get("POINT_SYSTEM_GROUP_POINTS") == null) {
                        Object sourceId = group.extras.get("POINT_SYSTEM_GROUP_ITEMS");
                        calculatedScores.get(Long.valueOf(sourceId.toString()));
                        if (calculatedScores.get(Long.valueOf(sourceId.toString())) != null && !isLoaded) {
                            groupValue = calculatedScores.get(Long.valueOf(sourceId.toString())).doubleValue();
                            if (doubleValuesByKey.get(group.timestamp + ":" + rowNumber) != null) {
                                // This builds "<group score>-<previous row value>" and stores the
                                // result as the group score, before the new row value replaces the
                                // previous one under the same key.
                                double adjusted = new ExpressionBuilder(
                                        String.valueOf(calculatedScores.get(Long.valueOf(group.timestamp))) + "-"
                                                + String.valueOf(doubleValuesByKey.get(group.timestamp + ":" + rowNumber))).build().evaluate();
                                calculatedScores.put(group.timestamp, adjusted);
                            }
                            doubleValuesByKey.put(group.timestamp + ":" + rowNumber, groupValue);
                            String logMessage = "Put groupRowAmt from " + Long.valueOf(sourceId.toString());
                            String logValue = "" + String.valueOf(calculatedScores.get(Long.valueOf(sourceId.toString())));
                            total = 0.0;
                        } else {
                            if (checkViews.get(Long.valueOf(sourceId.toString())) != null && !isLoaded) {
                                doubleValuesByKey.put(group.timestamp + ":" + rowNumber,
                                        Double.valueOf(((EditText) checkViews.get(Long.valueOf(sourceId.toString()))).getText().toString()));
                                total = 0.0;
                            } else {
                                // The answer is looked up with the group as item and the source
                                // item as parent, for this row, transaction and category.
                                Settings2 query = new Settings2();
                                query.quota = group.timestamp;
                                query.interval = Long.valueOf(sourceId.toString());
                                query.mode = rowNumber;
                                query.endTime = form.key;
                                query.lastSync = formInfo.key;
                                Settings2 answer = DatabaseInitializer.photoDao.findExact(query);
                                if (answer != null) {
                                    doubleValuesByKey.put(group.timestamp + ":" + rowNumber, Double.valueOf(answer.server));
                                    String previous = calculatedScores.get(Long.valueOf(group.timestamp)) != null
                                            ? String.valueOf(calculatedScores.get(Long.valueOf(group.timestamp))) : "0";
                                    // A missing group score is sent as "0", so the first stored
                                    // answer starts from zero.
                                    total = new ExpressionBuilder(previous + "+" + answer.server).build().evaluate();
                                    long itemId = group.timestamp;
                                    calculatedScores.put(itemId, total);
                                } else {
                                    total = 0.0;
                                }
                            }
                            groupValue = 0.0;
                        }
                    } else {
                        total = 0.0;
                        groupValue = 0.0;
                    }
                    String scoreLog = groupValue + " parent: " + String.valueOf(calculatedScores.get(Long.valueOf(group.timestamp)));
                    if (!isLoaded) {
                        // The same clamp as in case 0 applies, but on "<group score> + <row
                        // value>". total takes the clamped value so the branch at 408 stores it.
                        double sum = new ExpressionBuilder(
                                String.valueOf(calculatedScores.get(Long.valueOf(group.timestamp))) + " + " + groupValue).build().evaluate();
                        if (!(sum < minScore)) {
                            minScore = sum;
                        }
                        if (!(minScore > maxScore) || maxScore == 0.0) {
                            maxScore = minScore;
                        }
                        calculatedScores.put(group.timestamp, maxScore);
                        total = maxScore;
                    }
                    Object calculatorId = group.extras.get("POINT_SYSTEM_CALCULATOR");
                    Document calculator;
                    if (calculatorId != null) {
                        calculator = (Document) DatabaseInitializer.itemDao.findById(Long.valueOf(calculatorId.toString()));
                    } else {
                        calculator = null;
                    }
                    // A calculator item, if present, gets a recalculated result. Otherwise the
                    // group total is stored directly.
                    if (calculator != null && !isLoaded) {
                        String formula = calculator.summary;
                        ArrayList<String> tokens = new ArrayList<>(Arrays.asList(formula.split("\\s(?=\\{)|(?<=\\})\\s")));
                        // keep only the {id} placeholders
                        for (int i = 0; i < tokens.size(); i++) {
                            if (!tokens.get(i).contains("{")) {
                                tokens.remove(i);
                                i = -1;
                            }
                        }
                        String expression = calculator.summary;
                        for (int i = 0; i < tokens.size(); i++) {
                            String key = "" + tokens.get(i).replace("{", "").replace("}", "");
                            if (expression.contains(tokens.get(i))) {
                                if (calculatedScores.get(tokens.get(i).replace("{", "").replace("}", "")) != null) {
                                    expression = expression.replace(tokens.get(i),
                                            String.valueOf(calculatedScores.get(tokens.get(i).replace("{", "").replace("}", ""))));
                                } else {
                                    expression = expression.replace(tokens.get(i), "0");
                                }
                            }
                        }
                        double result = new ExpressionBuilder(expression).build().evaluate();
                        View calculatorView = viewsByItemId.get(calculator.timestamp);
                        calculatedScores.put(calculator.timestamp, result);
                        if (calculatorView != null) {
                            ((EditText) calculatorView.findViewById(R.id.itemAnswer))
                                    .setText(String.valueOf(Double.valueOf(result)));
                            updateCalculatedScore(calculator);
                        } else {
                            updateCalculatedScore(calculator);
                        }
                        calculatedScores.put(calculator.timestamp, result);
                    } else {
                        calculatedScores.put(group.timestamp, total);
                    }
                }
                // Set before the listener runs and again after it returns, so isLoaded is true
                // when this case ends whatever the listener did.
                isLoaded = true;
                // The layout's tag holds the child list, while the remove button's tag holds the
                // group.
                layout.setTag(children);
                layout.invalidate();
                changeListener.onDismiss(ActionType.CHANGE);
                isLoaded = true;
                break;
            }
            case 8: {
                // tag value to object/note
                Template info = (Template) newValue;
                EditText answerBox = (EditText) pendingValue;
                answerBox.setText(info.name);
                answerBox.setTag(info);
                // The check and warning are updated only when the grandparent holds a check view,
                // and the warning view is then assumed to be there too.
                if (((View) answerBox.getParent()
                        .getParent()).findViewById(R.id.check) != null) {
                    ((View) answerBox.getParent()
                            .getParent()).findViewById(R.id.check)
                            .setVisibility(View.VISIBLE);
                    ((View) answerBox.getParent()
                            .getParent()).findViewById(R.id.warning)
                            .setVisibility(View.GONE);
                }

                changeListener.onDismiss(ActionType.CHANGE);
                break;
            }
            case 20: {
                ImageView image = (ImageView) pendingValue;
                Document note = (Document) newValue;

                Bitmap bmp = note.preview; // extract bitmap

                // With no preview, the view stays unchanged and the listener is not notified.
                if (bmp != null) {
                    // minImage is used for original item view
                    // maxImage is for viewing item image
                    Bitmap curBitmap = bmp.copy(bmp.getConfig(), true);

                    Bitmap minImage;
                    if (curBitmap.getWidth() > curBitmap.getHeight()) {
                        minImage = ImageLoader.resizeBitmap(curBitmap, 200, 200);
                    } else {
                        minImage = ImageLoader.resizeBitmap(curBitmap, 200, 200);
                    }

                    Bitmap maxImage = null;
                    // Orientation is judged from the original bitmap. Landscape gets 400x400 and
                    // portrait gets 400x600, both taken from the 200x200 minImage.
                    if (bmp.getWidth() > bmp.getHeight()) {
                        maxImage = ImageLoader.resizeBitmap(minImage, 400, 400);
                    } else {
                        maxImage = ImageLoader.resizeBitmap(minImage, 400, 600);
                    }

                    image.setImageBitmap(minImage);

                    // Only notes of kind 15 show the location block.
                    if (note.kind == 15) {
                        showGpsLocation((View) image.getParent(), buildDeviceInfo());
                    }

                    // note.preview is replaced by the larger image before the note goes into the
                    // tag, and the tag is what later viewing reads.
                    note.preview = maxImage; // for enlarged/enhanced image

                    image.setTag(note);

                    View layout = (View) image.getParent();

                    // set check mark if filled up
                    ((View) layout.getParent()).findViewById(R.id.check).setVisibility(View.VISIBLE);
                    ((View) layout.getParent()).findViewById(R.id.warning).setVisibility(View.GONE);

                    changeListener.onDismiss(ActionType.CHANGE);
                }

                break;
            }
            case 47: {
                Bitmap bmp = (Bitmap) newValue;
                dataHelper.showImageDialog(bmp);
                break;
            }
            case 69:
                TextView etAnswer = (TextView) pendingValue;
                List<Template> notes = (List<Template>) newValue;
                ArrayList<String> itemNames = new ArrayList<>();

                for (Template item : notes) {
                    itemNames.add(item.name);
                }
                // The names are joined with "," and the field's hint is passed along. The hint
                // must be set, since toString is called on it.
                CharSequence totalText = SyncUtils.buildSummary(itemNames, ",", etAnswer.getHint().toString());

                etAnswer.setText(totalText);
                etAnswer.setTag(notes);
                View infoCheck = (View) etAnswer.getParent().getParent();

                if (infoCheck.findViewById(R.id.check) != null) {
                    // An empty selection hides the check with INVISIBLE, which keeps its space in
                    // the layout. The warning is left as it is.
                    if (notes.size() > 0)
                        ((View) etAnswer.getParent().getParent()).findViewById(R.id.check).setVisibility(View.VISIBLE);
                    else
                        ((View) etAnswer.getParent().getParent()).findViewById(R.id.check).setVisibility(View.INVISIBLE);
                }
                changeListener.onDismiss(ActionType.CHANGE);
                break;
        }
    }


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
        query.endTime = form.key;
        query.lastSync = formInfo.key;
        query.interval = currentPhotoId;
        query.quota = item.timestamp;
        Settings2 corrie2 = DatabaseInitializer.photoDao.findExact(query);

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
            CheckBox checkbox = new CheckBox(fragment.requireActivity());
            if (!isMCQ && i != choices.length) {
                Bitmap image = ImageLoader.loadBitmap(choice);
                if (image.getWidth() > image.getHeight()) {
                    image = ImageLoader.scaleBitmap(image, 50, 50);
                } else {
                    image = ImageLoader.scaleBitmap(image, 50, 50);
                }
                Drawable imageDrawable = new BitmapDrawable(fragment.getResources(), image);
                checkbox.setCompoundDrawablesWithIntrinsicBounds(null, null, imageDrawable, null);
                checkbox.setCompoundDrawablePadding(5);
            } else {
                checkbox.setText(choice);
                checkbox.setTextColor(fragment.requireActivity().getResources().getColor(R.color.black));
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
                                    total = new ExpressionBuilder(total + "+" + value).build().evaluate();
                                }
                            }

                            if (getCheckedCount > maxCheckboxLength) {
                                childView.setChecked(false);
                                getCheckedCount--;
                                if(item.enabled) {
                                    total = new ExpressionBuilder(total + "+" + value).build().evaluate();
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
                            FormSummaryBuilder summary = new FormSummaryBuilder(form, fragment.requireActivity());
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
                                pointSystemCalculator = (Document) DatabaseInitializer.itemDao.findById(Long.valueOf(calculatorExtra.toString()));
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

                                double pointSysresult = new ExpressionBuilder(result).build().evaluate();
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
                pointSystemCalculator = (Document) DatabaseInitializer.itemDao.findById(Long.valueOf(calculatorExtra.toString()));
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

                double pointSysresult = new ExpressionBuilder(result).build().evaluate();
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

        ArrayList<Session> sessions = DatabaseInitializer.itemCaptionDao.findByItemId(item.timestamp);

        LinearLayout llsessions = (LinearLayout) parent.findViewById(R.id.itemCriteriaContainer);
        LinearLayout.LayoutParams lllayoutparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);

        // top left corner
        FrameLayout flEmpty = new FrameLayout(fragment.requireActivity());
        // The empty corner cell is 60 tall to match the choice header row, and the session labels
        // are 100 tall to match the checkbox cells, so labels line up with rows.
        llsessions.addView(flEmpty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60) );

        //append all columns of the grid
        if(sessions != null) {
            for (Session session : sessions) {
                TextView tvSession = new TextView(fragment.requireActivity());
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
        LinearLayout choicewrapper = new LinearLayout(fragment.requireActivity());
        choicewrapper.setOrientation(LinearLayout.HORIZONTAL);
        choicewrapper.setBackgroundResource(R.drawable.white_with_border);

        for(int i = 0; i < choices.length; i++) {
            TextView tvTitle = new TextView(fragment.requireActivity());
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
                LinearLayout wrapper = new LinearLayout(fragment.requireActivity());
                wrapper.setGravity(Gravity.CENTER);
                wrapper.setOrientation(LinearLayout.HORIZONTAL);
                wrapper.setBackgroundResource(R.drawable.white_with_border);
                wrapper.setPadding(50, 0, -50, 0);

                // Create columns for each choice
                for (int i = 0; i < choices.length; i++) {
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(150, 100);
                    CheckBox checkbox1 = new CheckBox(fragment.requireActivity());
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
            query.endTime = form.key;
            query.lastSync = formInfo.key;
            // Grid answers are stored per row, keyed by this item's timestamp and the row's
            // session key.
            query.interval = item.timestamp;
            query.quota = session.key;
            Settings2 corrie1 = DatabaseInitializer.photoDao.findExact(query);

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
                child1.setOnCheckedChangeListener( new CheckChangeListener(this, checkedImage, warningImage) );
            }
        }

        parent.setTag(item);
        return parent;
    }


	/**
	 * Creates the view of a computational item: lays out the fields of the items its formula
	 * refers to and fills in the result.
	 */
	public View createComputationalView(Document item, long interval) {
		final View computationView = inflater.inflate(R.layout.item_computational, null);
		computationView.findViewById(R.id.computationAnswer).setVisibility(View.GONE);
		Object ps = item.extras.get("POINT_SYSTEM");

		if (ps != null) {
			// The item counts as a point system only when POINT_SYSTEM holds a number. This flag
			// later decides whether placeholders are filled from calculatedScores.
			item.enabled = StringUtils.isValidNumber(ps);
		} else {
			item.enabled = false;
		}

		bindItemHeader(computationView, item);
		computationView.findViewById(R.id.check).setVisibility(View.GONE);
		computationView.findViewById(R.id.warning).setVisibility(View.GONE);
		LinearLayout itemLayout = (LinearLayout) computationView.findViewById(R.id.itemComputational);
		String displayText = item.summary;
		// First, get an array of subquestions.
		final ArrayList<String> keys = new ArrayList<>(Arrays.asList(displayText.split("\\s(?=\\{)|(?<=\\})\\s")));

		// Remove those subs that do not have a match to an item
		for (int i = 0; i < keys.size(); i ++) {
			if (!keys.get(i).contains("{")) {

				keys.remove(i);
				// Setting i to -1 restarts the scan at index 0 after a removal. The removal shifts
				// the later keys down one place.
				i = -1;
			}
		}
		final ArrayList<Document> subs = new ArrayList<>();
		// Now collect the referenced items in their order of appearance in the formula, each item once.
		for (int i = 0; i < keys.size(); i++) {

			Document question1 = (Document) DatabaseInitializer.itemDao.findById(keys.get(i).replace("{", "").replace("}", ""));
			boolean found = false;
			int tempCount = 0;
			while (!found && subs.size() > 0) {
				if (subs.get(tempCount).timestamp == question1.timestamp) {
					found = true;
				}
				tempCount ++;
				if (tempCount >= subs.size() && !found) {

					subs.add(question1);
					found = true;
				}

			}
			if (subs.size() <= 0) {
				subs.add(question1);
			}
		}

		// The computed item comes last, so its answer field always closes the final row (addNew is
		// true for it).
		subs.add(item);
		LinearLayout layout1 = new LinearLayout(fragment.requireActivity());
		layout1.setWeightSum(1.0f);
		String formul = item.summary;
		EditText answerBox = null;
		float itemNo = 0.0f;
		for (int i = 0; i < subs.size(); i++) {

			Document subQuestion = subs.get(i);
			View view1 = new View(fragment.requireActivity());
			Object pw = subQuestion.extras.get("WIDTH");
			float itemWidth;
			if (pw != null) {
				itemWidth = Float.parseFloat(pw.toString());
			} else {
				itemWidth = 100.0f;
			}
			if (subQuestion.timestamp == item.timestamp) {
				// The computed item's own field is sized by ANSWER_WEIGHT, not WIDTH.
				pw = item.extras.get("ANSWER_WEIGHT");
				if (pw != null) {
					itemWidth = Float.valueOf(pw.toString());
				} else {
					itemWidth = 100.0f;
				}
			}
			float weightNew;
			boolean addNew;
			// Looks ahead at the next field's width to decide whether this row has room for it.
			// After the last field the weight is 0 and the row is always flushed.
			if (i < subs.size() - 1) {
				Document question2 = subs.get(i + 1);
				pw = question2.extras.get("WIDTH");
				if (pw != null) {
					weightNew = Float.parseFloat(pw.toString());
				} else {
					weightNew = 100.0f;
				}

				if (question2.timestamp == item.timestamp) {
					pw = item.extras.get("ANSWER_WEIGHT");
					if (pw != null) {
						weightNew = Float.valueOf(pw.toString());
					} else {
						weightNew = 100;
					}
				}
				addNew = false;
			} else {
				weightNew = 0f;
				addNew = true;
			}

			// Widths are percentages of a row. WIDTH 40 gives a layout weight of 0.4.
			float weightNo = weightNew / 100;
			float answerWeight = itemWidth / 100;

			// Only number, decimal and score items take part in the layout.
			if (subQuestion.kind == 3 || subQuestion.kind == 4 || subQuestion.kind == 17) {
				// A score item only gets a field when it is the computed item itself.
				if (subQuestion.kind != 17 || subQuestion.timestamp == item.timestamp) {
					view1 = null;
					FormulaCalculator computator = new FormulaCalculator(item, subQuestion, itemLayout, this, calculatedScores);
					StringBuilder subTotal = new StringBuilder();
					final Credentials comment = (Credentials) DatabaseInitializer.reminderDao.findCredentials(computator.formulaItem.timestamp, "COMPUTATIONAL_PREVIEW");
					final Object localKey = DatabaseInitializer.reminderDao.getValue(computator.formulaItem.timestamp, "POINT_SYSTEM_CALCULATOR");
					Document question1 = computator.formulaItem;
					switch (question1.kind) {
						case 3:

							view1 = computator.screen.createNumberView(question1, computator.currentItem.timestamp);
							if (comment == null) {
								TextView numberView = (TextView) view1.findViewById(R.id.itemNumber);
								if (numberView.getText().length() > 0 && computator.currentItem.enabled && localKey != null) {
									if (StringUtils.getFromMap(localKey, computator.values) != null) {
										computator.values.put(Long.valueOf(localKey.toString()), Double.valueOf(numberView.getText().toString()));
									}
								} else if (computator.currentItem.enabled && localKey != null && StringUtils.getFromMap(localKey, computator.values) == null) {
									final Document pointSystem = (Document) DatabaseInitializer.itemDao.findById(computator.formulaItem.summary);
									computator.values.put(pointSystem.timestamp, (double) pointSystem.level);
								}
								if (localKey != null) {

									if (StringUtils.getFromMap(localKey, computator.values) != null) {
										numberView.setText(String.valueOf(computator.values.get(Long.valueOf(localKey.toString()))));
										subTotal.append(String.valueOf(computator.values.get(Long.valueOf(localKey.toString()))));
									} else {
										subTotal.append("0");
									}

									// A value supplied by the point system cannot be edited, and
									// its clear button is hidden.
									numberView.setEnabled(false);
									view1.findViewById(R.id.clearButton).setVisibility(View.GONE);
								} else {
									subTotal.append("0");

								}
								numberView.addTextChangedListener(new CalcWatcher(computator));

								view1.setTag(subTotal);
							}
							break;
						case 4:

							view1 = computator.screen.buildDoubleItem(question1, computator.currentItem.timestamp);
							if (comment == null) {
								TextView doubleView = (TextView) view1.findViewById(R.id.itemDouble);
								if (doubleView.getText().length() > 0 && computator.currentItem.enabled && localKey != null) {
									if (StringUtils.getFromMap(localKey, computator.values) == null) {
										computator.values.put(Long.valueOf(localKey.toString()), Double.valueOf(doubleView.getText().toString()));
									}
								} else if (computator.currentItem.enabled && localKey != null && StringUtils.getFromMap(localKey, computator.values) == null) {
									final Document crHolder = (Document) DatabaseInitializer.itemDao.findById(localKey.toString());
									computator.values.put(crHolder.timestamp, (double) crHolder.level);
								}
								if (localKey != null) {
									if (StringUtils.getFromMap(localKey, computator.values) != null) {
										doubleView.setText(String.valueOf(computator.values.get(Long.valueOf(localKey.toString()))));
										subTotal.append(String.valueOf(computator.values.get(Long.valueOf(localKey.toString()))));
									} else {
										subTotal.append("0");
									}
									doubleView.setEnabled(false);
									view1.findViewById(R.id.clearButton).setVisibility(View.GONE);
								} else {
									subTotal.append("0");

								}
								doubleView.addTextChangedListener(new RecalcWatcher(computator));
								view1.setTag(subTotal);
							}

							break;

						case 17:

							view1 = computator.screen.inflater.inflate(R.layout.item_computational_field, null);
							computator.screen.bindItemHeader(view1, question1);
							final ImageView warningImage = (ImageView) view1.findViewById(R.id.warning);
							final ImageView succImage = (ImageView) view1.findViewById(R.id.check);
							warningImage.setVisibility(View.GONE);
							succImage.setVisibility(View.GONE);

							final EditText scoreEdit = (EditText) view1.findViewById(R.id.itemAnswer);
							scoreEdit.setTextSize(16.0f);
							scoreEdit.addTextChangedListener(new ScoreLimitWatcher(computator.screen,
									question1, scoreEdit, warningImage, succImage));

							// A score's saved answer is looked up by form, link and item at
							// interval 0, whatever interval the computed item uses.
							final Settings2 scoreAnswer = new Settings2();
							scoreAnswer.endTime = computator.screen.form.key;
							scoreAnswer.lastSync = computator.screen.formInfo.key;
							scoreAnswer.interval = 0;
							scoreAnswer.quota = question1.timestamp;
							Settings2 existingScore = (Settings2) DatabaseInitializer.photoDao.findExact(scoreAnswer);

							if (existingScore != null) {
								Double checkCalcScore = calculatedScores.get(question1.timestamp);
								if (question1.enabled && calculatedScores.get(question1.timestamp) == null) {
								Object point_system_has_children = question1.extras.get("POINT_SYSTEM_HAS_CHILDREN");
								// If the score has no POINT_SYSTEM_HAS_CHILDREN entry, it falls
								// back to its saved answer. If the entry is set but not a number,
								// the field is left as it is.
								if (point_system_has_children != null) {
									if (StringUtils.isValidNumber(point_system_has_children)) {
										// The score is computed from the saved answers of the items its own formula refers to.
										final ArrayList<String> childKeys = new ArrayList<>(Arrays.asList(question1.summary.split("\\s(?=\\{)|(?<=\\})\\s")));

										// Remove those subs that do not have a match to an item
										for (int j = 0; j < childKeys.size(); j ++) {
											if (!childKeys.get(j).contains("{")) {

												childKeys.remove(j);
												j = -1;
											}
										}

										String childFormula = question1.summary;
										childKeys.size();

										for (int j = 0; j < childKeys.size(); j++) {
											String strKey = "";
											strKey += StringUtils.parseLongAfterReplacements(childKeys.get(j), "{", "", "}", "");

											if (childFormula.contains(childKeys.get(j))) {
												final Document itemForm = (Document) DatabaseInitializer.itemDao.findById(StringUtils.parseLongAfterReplacements(childKeys.get(j), "{", "", "}", ""));
												if (itemForm != null) {
													final Settings2 mostRecentValue = DatabaseInitializer.photoDao.findByFormItemRow(computator.screen.form.key, itemForm.timestamp, 0l);
													if (mostRecentValue != null) {
															// Each placeholder takes the saved answer text of
															// the item it names, and a missing answer counts as
															// 0. With no answer for 15, "{12} + {15}" becomes "3
															// + 0" when item 12's answer is 3.
															childFormula = childFormula.replace(childKeys.get(j), mostRecentValue.server);
													} else {
														childFormula = childFormula.replace(childKeys.get(j), "0");
													}
												}
											}
										}
										scoreEdit.setText(String.valueOf(new ExpressionBuilder(childFormula.toString()).build().evaluate()));
										// Listeners are told about the change once the recomputed
										// score is shown.
										computator.screen.changeListener.onDismiss(ActionType.CHANGE);
									}
									} else {

										scoreEdit.setText(String.valueOf(Double.valueOf(existingScore.server)));
									}
								} else {

									if (calculatedScores.get(question1.timestamp) != null) {
										scoreEdit.setText(String.valueOf(Double.valueOf(calculatedScores.get(question1.timestamp))));
									} else {
									scoreEdit.setText(String.valueOf(Double.valueOf(existingScore.server)));
										// The saved score is cached, so later views of this item
										// reuse it instead of reading the answer again.
										calculatedScores.put(question1.timestamp, Double.valueOf(existingScore.server));
									}
								}
							} else {
								if (calculatedScores.get(question1.timestamp) != null) {
									final String previousValue = String.valueOf(Double.valueOf(calculatedScores.get(question1.timestamp)));
									scoreEdit.setText(String.valueOf(Double.valueOf(calculatedScores.get(question1.timestamp))));
								} else {
									Object pointSystemStart = question1.extras.get("POINT_SYSTEM_START_VALUE");
									if (pointSystemStart != null) {
										scoreEdit.setText(String.valueOf(Double.valueOf(pointSystemStart.toString())));
										calculatedScores.put(question1.timestamp, Double.valueOf(pointSystemStart.toString()));
									} else {
										// A score with no start value shows 0.0, but unlike the
										// start value it is not cached.
										scoreEdit.setText("0.0");
									}
								}
								computator.screen.changeListener.onDismiss(ActionType.CHANGE);
							}
							// The header is hidden when the computed item is a point system.
							if (computator.currentItem.enabled) {
							    view1.findViewById(R.id.itemHeader).setVisibility(View.GONE);
							}

							view1.setTag(scoreEdit);
							computator.screen.setInputEnabled(view1, scoreEdit, false, false, false, true);
							final EditText editText5 = (EditText) view1.findViewById(R.id.itemAnswer);


							editText5.setGravity(Gravity.END);

					if (computator.formulaItem.timestamp == computator.currentItem.timestamp) {
								view1.setTag(editText5);
							} else {
								view1.setTag(null);
							}
							break;
					}
				}

				if (subQuestion.timestamp == item.timestamp) {
					if (view1.getTag() != null) {
						checkViews.put(subQuestion.timestamp, (EditText) view1.getTag());
					}
					answerBox = (EditText) view1.getTag();
					view1.setTag(subQuestion);
				} else {
					// A score item other than the computed one gets no value from its view. Its
					// placeholder is filled from calculatedScores below, or it stays in the
					// formula.
					if (subQuestion.kind != 17) {
						if (view1 != null) {
							formul = formul.replace("{" + subQuestion.timestamp + "}", ((StringBuilder) view1.getTag()).toString());
							view1.setTag(subQuestion);
							viewsByItemId.put(subQuestion.timestamp, view1);
						}
					}
				}
				// With a point system, every placeholder not yet filled takes the cached score, or
				// "0" when none is cached. The formula can then still be evaluated.
				if (item.enabled) {
					if (calculatedScores.get(subQuestion.timestamp) != null) {
						formul = formul.replace("{" + subQuestion.timestamp + "}", String.valueOf(calculatedScores.get(subQuestion.timestamp)));
					} else {

						formul = formul.replace("{" + subQuestion.timestamp + "}", "0");
					}
				}

				switch (subQuestion.kind) {
					case 3:
						((EditText) view1.findViewById(R.id.itemNumber)).setGravity(Gravity.RIGHT);
						break;
					case 4:
						((EditText) view1.findViewById(R.id.itemDouble)).setGravity(Gravity.RIGHT);
						break;

				}

				itemNo = itemNo + answerWeight;
				float fill = itemNo + weightNo;
				// The first field of a row starts a new row layout.
				if (answerWeight == itemNo) {
					layout1 = new LinearLayout(fragment.requireActivity());
					layout1.setOrientation(LinearLayout.HORIZONTAL);
					layout1.setWeightSum(1.0f);
				}
				LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, answerWeight);
				lp9.setMargins(1, 0, 1, 0);

				// A score item that is not the computed item is never added to the row, though its
				// width still counts toward filling it.
				if (view1 != null && (subQuestion.kind != 17 || subQuestion.timestamp == item.timestamp)) {
					layout1.addView(view1, lp9);
				}
				// A row is closed when it is full, when the next field would overflow it, or after
				// the last field. With widths 60 and 60, fill is 0.6 + 0.6 = 1.2, so the first
				// field closes its row alone. With 50, 50 and 100, the first two share a row and
				// the third gets its own.
				if (fill > 1.0f || itemNo >= 1.0f || addNew) {
					// The row is full: add it to the item layout.
					lp9 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// TODO Margin is Hard-coded.
					lp9.setMargins(0, 0, 0, 5);
					// A row with no fields is not added to the layout.
					if (layout1.getChildCount() > 0) {
						itemLayout.addView(layout1, lp9);
					}
					itemNo = 0.0f;
				}
				String underscoreTitle;
				// A title saved in preferences under the lowercased title replaces the item's own
				// title in the displayed formula.
				if (preferences.getString(subQuestion.title.toLowerCase().replace("\\s+", "_")) == null) {
					underscoreTitle = subQuestion.title.toString();
				} else {
					underscoreTitle = preferences.getString(subQuestion.title.toLowerCase().replace("\\s+", "_"));
				}
				String fld = "[" + underscoreTitle + "]";
				// We replace itemKey with the item's title.
				displayText = displayText.replaceAll("\\{(" + subQuestion.timestamp + ")\\}", fld);
			}
		}

		String displayTitle = preferences.prefs.getString("formula", null);
		if (displayTitle == null) {
			displayTitle = fragment.requireActivity().getResources().getString(R.string.formula);
		}
		new StringBuilder().append(displayTitle).append(" : ").append(displayText);

		// This is the computed item's saved answer for this interval. When it is present and
		// non-empty it is shown as is and marked answered.
		final Settings2 answer = new Settings2();
		answer.endTime = form.key;
		answer.lastSync = formInfo.key;
		answer.interval = interval;
		answer.quota = item.timestamp;
		Settings2 tmp2 = (Settings2) DatabaseInitializer.photoDao.findExact(answer);
		hasWarning = hasComments(item);

		if (tmp2 != null && tmp2.server.length() > 0) {
			String ansFromDb = tmp2.server;

			answerBox.setText(ansFromDb);

			computationView.findViewById(R.id.check).setVisibility(View.VISIBLE);
			computationView.findViewById(R.id.warning).setVisibility(View.GONE);
		} else if (showWarnings && item.flagged && !item.enabled) {
			StringUtils.setVisibilityPair(computationView, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
		} else if (showWarnings && hasWarning && !item.enabled) {
			StringUtils.setVisibilityPair(computationView, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
		}
		computationView.findViewById(R.id.warning).setOnClickListener(this);
		computationView.findViewById(R.id.warning).setTag(item);

				/*
				 * We attempt to calculate only if there are no unanswered items left.
				 */
		if (!formul.contains("{")) {
			if (item.enabled) {
			// Only a positive total is written into the answer box. A zero or negative result
			// leaves the box as it was.
			double total = new ExpressionBuilder(formul).build().evaluate();
			if (total > 0) {
				// The pattern keeps at most two decimals, so 3.14159 becomes 3.14.
				final DecimalFormat df = new DecimalFormat("#############.##");
                String formatted= df.format(total);
				answerBox.setText(String.valueOf(Double.valueOf(formatted)));
				}
				StringUtils.setVisibilityPair(computationView, R.id.warning, View.GONE, R.id.check, View.GONE);

			}
		}

		itemLayout.setTag(item);
		computationView.setTag(item);
		// The computed view is registered under its item's timestamp, replacing any earlier view
		// for that item.
		viewsByItemId.put(item.timestamp, computationView);
		setInputEnabled(computationView, itemLayout, true, true, false, false);

		return computationView;
	}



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
        final ArrayList<Session> criteria = DatabaseInitializer.itemCaptionDao.getCriteria(item.timestamp);

        LinearLayout criteriaContainer = (LinearLayout) view.findViewById(R.id.itemCriteriaContainer);
        // Criterion labels are 100 px tall, the same height as the answer cells. The 60 px spacer
        // above them matches the choice header row, so each label lines up with its grid row.
        LinearLayout.LayoutParams criterionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);

        //add in criteria answer row
        criteriaContainer.addView(new FrameLayout(fragment.requireActivity()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));

        for (Session criterion : criteria) {
            TextView textView = new TextView(fragment.requireActivity());
            textView.setText(criterion.token);
            textView.setBackgroundResource(R.drawable.white_with_border);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(5, 5, 5, 5);
            criteriaContainer.addView(textView, criterionParams);
        }

        //add in criteria answer row
        TextView textView = new TextView(fragment.requireActivity());
        textView.setText("Answer");
        textView.setBackgroundResource(R.drawable.white_with_border);
        textView.setTextSize(16);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(5, 5, 5, 5);
        criteriaContainer.addView(textView, criterionParams);


        /*FILL CHOICES*/
        String[] choices_arr;
        ArrayList<Note> choicesData = DatabaseInitializer.itemValueDao.findByItemId(item.timestamp);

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
        LinearLayout row = new LinearLayout(fragment.requireActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundResource(R.drawable.white_with_border);
        for (int j = 0; j < choices_arr.length; j++) {

            TextView cell = new TextView(fragment.requireActivity());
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

            LinearLayout rowAnswers = new LinearLayout(fragment.requireActivity());
            rowAnswers.setGravity(Gravity.CENTER);
            rowAnswers.setOrientation(LinearLayout.HORIZONTAL);
            rowAnswers.setBackgroundResource(R.drawable.white_with_border);
            rowAnswers.setPadding(0, 0, 0, 0);

            for (int j = 0; j < choices_arr.length; j++) {

                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(250, 100);

                EditText field = new EditText(fragment.requireActivity());

                field.addTextChangedListener(new ChoiceTextWatcher(this, field, done, answers));
                field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                field.setBackgroundResource(android.R.drawable.edit_text);
                field.setGravity(Gravity.CENTER);
                // Each cell carries its choice text as tag, and its row carries the criterion.
                field.setTag(choices_arr[j]);
                field.setFilters(new InputFilter[]{new DecimalInputFilter(13, 2)});

                rowAnswers.addView(field, cellParams);
                setInputEnabled(view, field, false, false, false, false);
            }

            rowAnswers.setTag(criterion);
            answers.addView(rowAnswers, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        // totals row, not editable
        LinearLayout rowAnswers = new LinearLayout(fragment.requireActivity());
        rowAnswers.setGravity(Gravity.CENTER);
        rowAnswers.setOrientation(LinearLayout.HORIZONTAL);
        rowAnswers.setBackgroundResource(R.drawable.white_with_border);
        rowAnswers.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(250, 100);
        for (int j = 0; j < choices_arr.length; j++) {

            EditText field = new EditText(fragment.requireActivity());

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
        setInputEnabled(view, criteriaContainer, true, true, false, false);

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
                ? fragment.requireActivity().getResources().getString(R.string.conditional_hint) : preferences.prefs.getString("conditional_hint", null));
        // The field is clickable but not focusable, so a tap opens the choice dialog instead of
        // the keyboard.
        conditional.setFocusable(false);
        conditional.setClickable(true);

        ArrayList<Note> choicesData = new ArrayList<>();
        choicesData = DatabaseInitializer.itemValueDao.findByItemId(item.timestamp);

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

            Context cxt = fragment.requireActivity();

            for (int choicesIndex = 0; choicesIndex < choices.length; choicesIndex++) {

                ArrayList<Document> items = new ArrayList<>();

                Note kid = (Note) DatabaseInitializer.itemValueDao.findByItemIdAndValue(item.timestamp, choices[choicesIndex]);
                String[] options;

                // The catch also covers a missing choice record: kid is null, reading its tag
                // throws, and the choice simply gets no nested items.
                try {
                    if (kid.tag != null && kid.tag.length() > 0) {

                        // The tag holds a comma-separated list of item keys. Keys that itemDao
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

                        if (DatabaseInitializer.itemDao.findById(options[i]) != null) {
                            items.add((Document) DatabaseInitializer.itemDao.findById(options[i]));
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

                        Object o = DatabaseInitializer.reminderDao.getValue(item2.timestamp, "WIDTH");
                        // A missing WIDTH property counts as 100, a full row. A present value must
                        // parse as a float.
                        float reminderWidth = o != null ? Float.parseFloat(o.toString()) : 100;

                        float weight;
                        boolean last;

                        //find if this is last item
                        if (i < items.size() - 1) {
                            Document item1 = items.get(i + 1);

                            Object o2 = DatabaseInitializer.reminderDao.getValue(item1.timestamp, "WIDTH");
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
                                subView = this.createTextView(item2, parentId);
                                break;
                            case 2:
                                subView = this.createMultilineItemView(item2, parentId);
                                break;
                            case 3:
                                subView = this.createNumberView(item2, parentId);
                                break;
                            case 4:
                                subView = this.buildDoubleItem(item2, parentId);
                                break;
                            case 5:
                                subView = this.createBarcodeView(item2, parentId);
                                break;
                            case 6:
                                subView = this.createRadioView(item2, parentId);
                                break;
                            case 7:
                                subView = this.createCheckboxView(item2, parentId);
                                break;
                            case 8:
                                subView = this.createImageItemView(item2, parentId);
                                break;
                            case 9:
                                subView = this.createSignatureView(item2, parentId);
                                break;
                            case 10:
                                subView = this.createLabelItemView(item2);
                                break;
                            case 11:
                                subView = this.createDateView(item2, parentId);
                                break;
                            case 12:
                                subView = this.createTimeView(item2, parentId);
                                break;
                            case 13:
                                subView = this.buildGroupItem(item2);
                                break;
                            case 14:
                                subView = this.createGpsImageItemView(item2, parentId);
                                break;
                            case 15:
                                subView = this.createSignatureGpsView(item2, parentId);
                                break;
                            case 16:
                                // A nested conditional recurses with this item's timestamp as its
                                // parent id, which is then used to look up its saved answer.
                                subView = this.createConditionalItem(item2, parentId);
                                break;
                            case 17:
                                subView = this.createComputationalView(item2, parentId);
                                break;
                            case 18:
                                subView = this.createReportView(item2, parentId);
                                break;
                            case 19:
                                subView = this.createGridView(item2);
                                break;
                            case 20:
                                subView = this.createGridView2(item2);
                                break;
                            case 21:
                                subView = this.createImageListItemView(item2, parentId);
                                break;
                            case 22:
                                subView = this.createQuestionItemView(item2, parentId);
                                break;
                            case 23:
                                subView = this.createSingleSelectView(item2, parentId);
                                break;
                            case 24:
                                subView = this.createSectionView(item2);
                                break;
                            case 25:
                                subView = this.createGridItem(item2);
                                break;
                            case 29:
                                subView = this.buildFileItem(item2, parentId);
                                break;
                            case 30:
                                subView = this.createMultiSelectView(item2, parentId);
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
                        builder.setTitle(item.title);
                        builder.setSingleChoiceItems(arr, curIndex, new SingleChoiceListener(helper, ItemViewBuilder.this, arr));
                        helper.alertDialog = builder.create();
                        helper.alertDialog.show();
                    }
                }
            });
        }

        conditional.setTag(item);
        view.setTag(item);
        setInputEnabled(view, conditional, false, false, false, false);

        // The maps are static, so building the same item again replaces its earlier entry.
        viewsByItemId.put(item.timestamp, view);
        checkViews.put(item.timestamp, conditional);

        return view;
    }

	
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
        ArrayList<Note> additionalCriterias = DatabaseInitializer.itemValueDao.findByItemId(item.timestamp);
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

            EditText itemHeaderText = new EditText(fragment.requireActivity());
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
                RawQueryDao rawQueryDao = DatabaseInitializer.rawQueryDao;
                rawQueryDao.openDatabase();
                try {
                    // A failed query is only logged. result_set then stays null, so no criteria
                    // rows and no choice rows are built.
                    result_set = rawQueryDao.readRows(rawQueryDao.database.rawQuery(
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
            LinearLayout row = new LinearLayout(fragment.requireActivity());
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
                    LinearLayout cell = new LinearLayout(fragment.requireActivity());
                    cell.setBackgroundResource(R.drawable.header_gray_with_border);
                    TextView cellText2 = new TextView(fragment.requireActivity());
                    String cellHeader = headers[k];
                    cellText2.setText(headers[k]);
                    cellText2.setTextSize(16);
                    cellText2.setGravity(Gravity.CENTER);
                    cellText2.setSingleLine(false);
                    cellText2.setHorizontallyScrolling(false);
                    cellText2.setPadding(10, 10, 10, 10);
                    cellText2.setTextColor(fragment.requireActivity().getResources().getColor(R.color.default_form_category_title_color));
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

                    row = new LinearLayout(fragment.requireActivity());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    // A trailing "~" adds no empty last column, because split drops trailing empty
                    // fields.
                    String[] cols = additionalCriterias.get(i).text.split(
                            "~");  // i = k rows; cols = n cols.
                    for (int j = 0; j < cols.length; j++) {
                        LinearLayout cell = new LinearLayout(fragment.requireActivity());
                        cell.setBackgroundResource(R.drawable.white_with_border);
                        TextView cellText3 = new TextView(fragment.requireActivity());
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
		answers5 = DatabaseInitializer.itemDao.findChildren(item.timestamp);

        // Usa ka linearlayout diri ang sulod.
		LinearLayout itemChoices = (LinearLayout) header.findViewById(R.id.itemChoicesContainer);
		// The item is kept on the container so handlers can find which item a cell belongs to.
		itemChoices.setTag(item);
		
		LinearLayout headingRow = new LinearLayout(fragment.requireActivity());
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
				
				LinearLayout cell = new LinearLayout(fragment.requireActivity());
				cell.setBackgroundResource(R.drawable.gray_with_border);
				
				TextView cellText2 = new TextView(fragment.requireActivity());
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
				cellText2.setTextColor(fragment.requireActivity().getResources().getColor(R.color.default_form_category_title_color));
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
				LinearLayout cells = new LinearLayout(fragment.requireActivity());
				cells.setGravity(Gravity.CENTER);
				cells.setOrientation(LinearLayout.HORIZONTAL);
				cells.setBackgroundResource(R.drawable.white_with_border);
				
				for(int h = 0; h < answers5.size(); h++) {
					
					Document cell = answers5.get(h);
					
					String cellText = cell.title;
					
					if (cell.kind == 23) {
						// Value picked from a selection dialog
						RelativeLayout cellContainer = new RelativeLayout(fragment.requireActivity());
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

						EditText tv = new EditText(fragment.requireActivity());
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
									simpleAdd.show(fragment.requireActivity().getSupportFragmentManager(), null);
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

						RelativeLayout cellContainer = new RelativeLayout(fragment.requireActivity());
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

						EditText input = new EditText(fragment.requireActivity());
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

						Button clearButton = new Button(fragment.requireActivity());
						RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(
								(int) fragment.getResources().getDimension(R.dimen.clear_button_width),
								(int) fragment.getResources().getDimension(R.dimen.clear_button_height));
						clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
						clearParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
						clearParams.setMargins(0, 0, 5, 0);
						clearButton.setGravity(Gravity.CENTER_VERTICAL);
						clearButton.setBackground(fragment.getResources().getDrawable(R.drawable.clear_button));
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

						RadioGroup radios = new RadioGroup(fragment.requireActivity());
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
							RadioButton rb = new RadioButton(fragment.requireActivity());
							// Hides the standard radio circle and draws the theme's single-choice
							// indicator below the label instead.
							rb.setButtonDrawable(android.R.color.transparent);
							int[] attrs = new int[] { android.R.attr.listChoiceIndicatorSingle };
							Drawable drawableFromTheme = fragment.requireActivity().getTheme().obtainStyledAttributes(attrs).getDrawable(0);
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

						LinearLayout cellContainer = new LinearLayout(fragment.requireActivity());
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

						TextView textView = new TextView(fragment.requireActivity());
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
						
						LinearLayout cellContainer = new LinearLayout(fragment.requireActivity());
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

						TextView textView = new TextView(fragment.requireActivity());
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

						LinearLayout cellContainer = new LinearLayout(fragment.requireActivity());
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

						CheckBox cb = new CheckBox(fragment.requireActivity());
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
						
						TextView tv2 = new TextView(fragment.requireActivity());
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
				viewer.lastSync = formInfo.key;
				viewer.endTime = form.key;
				viewer.interval = item.timestamp;
				viewer.quota = cell.timestamp;
				viewer.mode = i;
				Settings2 viewer2 = DatabaseInitializer.photoDao.findExact(viewer);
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


    /**
     * Creates the date item view.
     */
    public View createDateView(Document item, long pos) {
        View convertView = inflater.inflate(R.layout.item_date, null);

        bindItemHeader(convertView, item);

        // set invisible check mark to add space and keep alignment
        convertView.findViewById(R.id.check).setVisibility(View.GONE);

        final TextView answerData = (TextView) convertView.findViewById(R.id.itemDate);

        // The placeholder comes from prefs, falling back to the string resource. onClick compares
        // the text with the same placeholder to decide whether to parse it, so both places must
        // resolve it the same way.
        answerData.setText((preferences.prefs.getString("open_date_picker", null) == null ? fragment.requireActivity().getResources().getString(R.string.open_date_picker) : preferences.prefs.getString("open_date_picker", null)));

        // look up the saved answer for this item
        Settings2 filter = new Settings2();
        filter.endTime = form.key;
        filter.lastSync = formInfo.key;
        filter.interval = pos;
        filter.quota = item.timestamp;

        Settings2 response = DatabaseInitializer.photoDao.findExact(filter);
        hasWarning = hasComments(item);

        // add user data
        boolean hasChecks = (response != null && response.server.length() > 0);
        if (hasChecks) {
            answerData.setText(response.server);
            // show check mark
            convertView.findViewById(R.id.check).setVisibility(View.VISIBLE);

            // An answered item never shows the warning, even when it is required or has comments.
            convertView.findViewById(R.id.warning).setVisibility(View.GONE);
        } else if (showWarnings && item.flagged) {
            // show warning icon instead of check mark
            StringUtils.setVisibilityPair(convertView, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
        } else if (showWarnings && hasWarning) {

            // show warning icon instead of check mark
            StringUtils.setVisibilityPair(convertView, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
        }

        // set up actions
        convertView.findViewById(R.id.warning).setOnClickListener(this);
        convertView.findViewById(R.id.warning).setTag(item);

        //SHOW "Now" button if DISPLAY_NOW_BUTTON is set
        Object displayNow = item.extras.get("DISPLAY_NOW_BUTTON");
        boolean showNow = false;
        if (displayNow != null) {
            showNow = StringUtils.isValidNumber(displayNow);
        }

        // The Now button is shown only when DISPLAY_NOW_BUTTON passes StringUtils.isValidNumber
        // and form.status is not 3. With status 3 the button keeps whatever visibility the layout
        // gives it.
        if (showNow) {
            if (form.level != 3) {
                ((Button) convertView.findViewById(R.id.itemDateNow)).setVisibility(View.VISIBLE);
                ((Button) convertView.findViewById(R.id.itemDateNow)).setOnClickListener(this);
            }
        } else {
            ((Button) convertView.findViewById(R.id.itemDateNow)).setVisibility(View.GONE);
        }

        // show the default value when there is no saved answer
        Object defaultValue = item.extras.get("DEFAULT_VALUE");
        if (defaultValue != null) {
            // The default is shown only when no saved row exists at all.
            if (response == null) {
                Object format = item.extras.get("DISPLAY_FORMAT");
                String dateFormat;
                if (format != null)
                    dateFormat = format.toString();
                else
                    dateFormat = "yyyy-MM-dd";
                Calendar calendar = Calendar.getInstance();

                //GET YEAR MONTH DAY using the display format
                try {
                    // DEFAULT_VALUE is parsed with DISPLAY_FORMAT, or "yyyy-MM-dd" when none is
                    // set. If parsing fails the calendar keeps the current time, so today's date
                    // is shown instead.
                    calendar.setTime(new SimpleDateFormat(dateFormat).parse(defaultValue.toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Without DISPLAY_FORMAT the default is shown as "MMM d, yyyy", even though it is
                // parsed as "yyyy-MM-dd".
                SimpleDateFormat displayFormat = new SimpleDateFormat("MMM d, yyyy");

                if (format != null)
                    displayFormat = new SimpleDateFormat(format.toString());

                //SET TO DATE TEXTVIEW
                answerData.setText(displayFormat.format(calendar.getTime()));
            }
        }
        answerData.setOnClickListener(this);
        // onClick reads this tag back as the Document to get the item's properties.
        answerData.setTag(item);

        convertView.setTag(item);

        // disable input
        setInputEnabled(convertView, answerData, false, false, false, false);

        // These maps are static and shared by every builder. A later view with the same item id
        // replaces the earlier entry.
        viewsByItemId.put(item.timestamp, convertView);

        checkViews.put(item.timestamp, answerData);
        return convertView;
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.itemDate:
            case 12345://Open Date Picker
                // open the date picker for this item
                pendingValue = (TextView) view;
                // Get Current Date
                Calendar c = Calendar.getInstance();

                int pickerYear;
                int pickerMonth;
                int pickerDay;
                // The clicked view's tag must be the Document; createDateView sets it.
                Document it = (Document) view.getTag();
                Object format = it.extras.get("DISPLAY_FORMAT");
                //SET THE DISPLAY FORMAT if display format is set
                String dateFormat;
                if (format != null) {
                    dateFormat = format.toString();
                } else
                    dateFormat = "yyyy-MM-dd";

                // parse the current text unless it still shows the date picker placeholder
                if (!((TextView) view).getText().toString().equalsIgnoreCase(preferences.prefs.getString("open_date_picker", null) == null ? fragment.getResources().getString(R.string.open_date_picker) : preferences.prefs.getString("open_date_picker", null))) {

                    try {
                        // Parsing uses Locale.ENGLISH and the same format as the display. If the
                        // text does not parse, the picker opens on today's date.
                        c.setTime(new SimpleDateFormat(dateFormat, Locale.ENGLISH).parse(((TextView) view).getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                Object defaultValue = it.extras.get("DEFAULT_VALUE");

                pickerYear = c.get(Calendar.YEAR);
                pickerMonth = c.get(Calendar.MONTH);
                pickerDay = c.get(Calendar.DAY_OF_MONTH);


                // When DEFAULT_VALUE is set, it always decides the picker's start date, overriding
                // the date currently shown.
                if (defaultValue != null) {
                    Calendar cal = Calendar.getInstance();
                    try {
                        cal.setTime(new SimpleDateFormat(dateFormat, Locale.ENGLISH).parse(defaultValue.toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    pickerYear = cal.get(Calendar.YEAR);
                    pickerMonth = cal.get(Calendar.MONTH);
                    pickerDay = cal.get(Calendar.DAY_OF_MONTH);

                }


                DatePickerFragment dpf = new DatePickerFragment();

                int yearEnd = pickerYear;

                // A start year outside 1902 to 2100 throws out of onClick, and the picker is not
                // opened.
                if (yearEnd > 2100) {
                    throw new IllegalArgumentException("year end must < 2100");
                }

                if (yearEnd < 1902) {
                    throw new IllegalArgumentException("year end must > 1902");
                }

                dpf.callback = this;
                dpf.calendar.set(Calendar.YEAR, pickerYear);
                dpf.calendar.set(Calendar.MONTH, pickerMonth);
                dpf.calendar.set(Calendar.DAY_OF_MONTH, pickerDay);

                dpf.vibrateEnabled = false;

                dpf.vibrateEnabled = false;
                // minYear and maxYear are set before the year adapter is rebuilt below, so the
                // year list uses these bounds.
                dpf.yearStart = 1935;
                dpf.yearEnd = 2025;
                DatePickerView yearView = dpf.dayPicker;
                // The year list is rebuilt only if its view already exists.
                if (yearView != null) {
                    yearView.initAdapter();
                    yearView.setAdapter(yearView.adapter);
                }
                dpf.unusedFlag = false;

                dpf.show(fragment.requireActivity().getSupportFragmentManager(), "datepicker");

                break;
            case R.id.itemTime:
            case 23456://Open Time Picker
                // open the time picker for this item
                pendingValue = (TextView) view;
                // Get Current Time
                Calendar calendar = Calendar.getInstance();

                int hour = 0;
                int minutes = 0;

                // parse the current text unless it still shows the time picker placeholder
                if (!((TextView) view).getText().toString().equalsIgnoreCase(preferences.prefs.getString("open_time_picker", null) == null ? fragment.getResources().getString(R.string.open_time_picker) : preferences.prefs.getString("open_time_picker", null))) {
                    //ITS  IN 12 hr.. so need to convert to 24HR

                    try {
                        // The text is parsed only as "h:mm a" in English. Text written with a
                        // custom DISPLAY_FORMAT does not parse, and the picker then starts at the
                        // current time.
                        calendar.setTime(new SimpleDateFormat("h:mm a", Locale.ENGLISH).parse(((TextView) view).getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // HOUR_OF_DAY gives the picker a 0 to 23 hour, so 2:05 PM starts at 14:05.
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minutes = calendar.get(Calendar.MINUTE);


                RadialTimePickerDialog tpd = new RadialTimePickerDialog();
                tpd.listener = this;
                tpd.initialHour = hour;
                tpd.initialMinute = minutes;
                tpd.is24HourMode = false;
                tpd.darkTheme = false;
                tpd.vibrate = false;

                tpd.vibrate = false;
                if (tpd.radialPickerLayout != null) {
                    tpd.radialPickerLayout.setVibrate(false);
                }
                tpd.closeOnSingleTap = false;

                tpd.show(fragment.requireActivity().getSupportFragmentManager(), "timepicker");
                break;

            case R.id.itemImage:
            case R.id.itemImageGPS:
                pendingValue = (ImageView) view;

                Document d = (Document) view.getTag();
                Object chooser = d.extras.get("IMAGE_CHOOSER");

                // IMAGE_CHOOSER "2" goes straight to the camera and "1" to the gallery. Any other
                // value, or none, opens the dialog that lets the user pick.
                if (chooser != null) {
                    if (chooser.toString().equalsIgnoreCase("2")) {
                        changeListener.onDismiss(ActionType.CAMERA);
                    } else {
                        if (chooser.toString().equalsIgnoreCase("1"))
                            changeListener.onDismiss(ActionType.GALLERY);
                        else {
                            ImageDialogFragment imf = new ImageDialogFragment(changeListener);
                            imf.show(fragment.requireActivity().getSupportFragmentManager(), null);
                        }
                    }
                } else {
                    ImageDialogFragment imf = new ImageDialogFragment(changeListener);
                    imf.show(fragment.requireActivity().getSupportFragmentManager(), null);
                }

                break;

            case R.id.itemSignature:
            case R.id.itemSignatureGPS:
                pendingValue = (ImageView) view;
                SignatureDialog sf = new SignatureDialog((Document) view.getTag(), this);
                sf.show(fragment.requireActivity().getSupportFragmentManager(), null);
                break;


            case R.id.barcodeScanner:


                PackageManager pm = fragment.requireActivity().getPackageManager();
                pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);

                // Without a camera feature the click does nothing, and pendingValue keeps its
                // previous view.
                if (fragment.requireActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    pendingValue = (TextView) view;
                    changeListener.onDismiss(ActionType.SCAN);
                }
                break;

            case R.id.itemImageList:
                pendingValue = (ImageView) view;
                changeListener.onDismiss(ActionType.CAMERA);
                break;
            case R.id.imageListItem:
                // show the full image
                Thumbnail tnh = (Thumbnail) view.getTag();
                if (tnh != null) {
                    dataHelper.showImageDialog(tnh.image);
                }

                break;
            case R.id.removeListItem:
                // The remove button sits in a RelativeLayout row inside the LinearLayout list. The
                // row is removed from that list.
                RelativeLayout rl = (RelativeLayout) view.getParent();
                LinearLayout ln = (LinearLayout) rl.getParent();
                ln.removeView(rl);
                ln.invalidate();
                // When the last row goes, the walk three levels up from the list reaches the item
                // view, and its check mark is hidden.
                if (ln.getChildCount() == 0) {
                    ((View) ((View) ln.getParent()).getParent().getParent()).findViewById(R.id.check).setVisibility(View.GONE);
                }
                changeListener.onDismiss(ActionType.CHANGE);
                break;

            case R.id.title:
                showToolTip2(view);
                break;

            case R.id.warning:
                showToolTip(view);
                break;

            case R.id.clearButton:
                // The clear button's tag is the EditText it clears. The text is cleared only when
                // that EditText has a tag of its own.
                EditText clearEditText = (EditText) view.getTag();
                if (clearEditText.getTag() != null) {
                    clearEditText.setText("");
                }
                break;

            case R.id.itemTimeNow: {
                // fill in the current time
                RelativeLayout timeRow = (RelativeLayout) view.getParent();
                Date now = Calendar.getInstance().getTime();
                TextView timeView = (TextView) timeRow.findViewById(R.id.itemTime);
                Document timeItem = (Document) timeView.getTag();
                Object timeFormat = timeItem.extras.get("DISPLAY_FORMAT");
                SimpleDateFormat defaultTimeFormat = new SimpleDateFormat("h:mm a");
                if (timeFormat != null) {
                    timeView.setText(new SimpleDateFormat(timeFormat.toString()).format(now));
                } else {
                    timeView.setText(defaultTimeFormat.format(now));
                }
                // checkViews is updated so the item's entry points at the field holding the new
                // value.
                checkViews.put(timeItem.timestamp, timeView);
                changeListener.onDismiss(ActionType.CHANGE);
                break;
            }

            case R.id.itemDateNow: {
                // fill in the current date
                RelativeLayout dateRow = (RelativeLayout) view.getParent();
                Date today = Calendar.getInstance().getTime();
                TextView dateView = (TextView) dateRow.findViewById(R.id.itemDate);
                Document dateItem = (Document) dateView.getTag();
                Object nowFormat = dateItem.extras.get("DISPLAY_FORMAT");
                // Same fallback display format as createDateView, so a Now date looks like a
                // default date.
                SimpleDateFormat defaultDateFormat = new SimpleDateFormat("MMM d, yyyy");
                if (nowFormat != null) {
                    dateView.setText(new SimpleDateFormat(nowFormat.toString()).format(today));
                } else {
                    dateView.setText(defaultDateFormat.format(today));
                }
                checkViews.put(dateItem.timestamp, dateView);
                changeListener.onDismiss(ActionType.CHANGE);
                break;
            }

            case R.id.itemFile:
                pendingValue = view;
                changeListener.onDismiss(ActionType.FILE);
                break;


            case R.id.groupAnswer:
                //checkViews will be populated again in SurveyItemGroupDialog
                pendingValue = (View) view.getParent();
                LinearLayout itemRoot = (LinearLayout) ((View) view.getParent()).getParent();
                LinearLayout riv = (LinearLayout) ((View) view.getParent()).findViewById(R.id.groupAnswer);//GET the ITEM GROUPING LAYOUT
                // The parent's tag, when present, is a list of Comment objects, indexed here by
                // id.
                Object val = (Object) ((LinearLayout) view.getParent()).getTag();

                //POPULATE THE FORMCOMMENTS
                HashMap<Long, Object> formComments = new HashMap<>();
                ArrayList ali = (ArrayList) val;
                if (ali != null) {
                    for (Comment c2 : (ArrayList<Comment>) ali) {
                        formComments.put(c2.key, c2);
                    }
                }

                //GET THE VIEWMAP for editing
                viewsByItemId = FormBuilderFragment.itemViewsMap.get(StringUtils.newBuilder("Group ").append(riv.getTag()).toString());
                checkViews = FormBuilderFragment.layoutViewsMap.get(StringUtils.newBuilder("Group ").append(riv.getTag()).toString());

                editable = false;
                String TITLE = ((Document) itemRoot.getTag()).title;
                // The group layout's tag must be an integer string. Otherwise Integer.valueOf
                // throws.
                pageIndex = Integer.valueOf((riv.getTag()).toString());
                SurveyItemGroupDialog surv = new SurveyItemGroupDialog((Document) itemRoot.getTag(), formComments, this, ActionType.UPDATE, form, formInfo, pageIndex, choiceProperties);
                surv.groupView = (View) itemRoot.getParent();

                surv.setCancelable(false);
                surv.show(fragment.requireActivity().getSupportFragmentManager(), null);
                break;

            default:
                break;
        }
    }



    @Override
    public void onFocusChange(View view, boolean b) {

        // Precondition: the view is an EditText inside a RelativeLayout, with a Document tag.
        EditText customEtxtValue = (EditText) view;
        RelativeLayout parentLayout = (RelativeLayout) customEtxtValue.getParent();
        Document d = (Document) view.getTag();

        // DISPLAY_FORMAT is a mask: letters mark letter slots, digits mark digit slots,
        // any other character is a separator
        Object format = null;
        HashMap<Integer, String> mask_character = new HashMap();

        format = d.extras.get("DISPLAY_FORMAT");

        // number of letter and digit slots in the format
        int formathave = 0;

        // slot positions in the format without separators:
        // letter  --> listLetter
        // digit   --> listNonLetter
        ArrayList listLetter = new ArrayList();
        ArrayList listNonLetter = new ArrayList();
        ArrayList listOthers = new ArrayList();

        if (format != null) {

            // DISPLAY_FORMAT is read as a mask. For "AA-99", formathave is 4, the separator map is
            // {2:"-"}, letter slots are [0,1] and digit slots are [2,3].
            formathave = format.toString().replaceAll("[^A-Za-z0-9]", "").length();//REMOVES special characters

            // separators by position
            for (int i = 0; i < format.toString().length(); i++) {
                if (String.valueOf(format.toString().charAt(i)).matches("[^A-Za-z0-9]")) {
                    mask_character.put(i, String.valueOf(format.toString().charAt(i)));
                    format.toString().charAt(i);
                }
            }

            // Slot positions count only the letters and digits of the mask. Every stripped
            // character is a letter or a digit, so each one lands in listLetter or listNonLetter
            // and listOthers stays empty.
            for (int i = 0; i < format.toString().replaceAll("[^A-Za-z0-9]", "").length(); i++) {
                //if it is a letter, add as listLetter
                if (String.valueOf(format.toString().replaceAll("[^A-Za-z0-9]", "").charAt(i)).matches("[A-z]")) {
                    listLetter.add(i);
                    //if it is not a letter, add as listNonLetter
                } else if (String.valueOf(format.toString().replaceAll("[^A-Za-z0-9]", "").charAt(i)).matches("[^A-z]")) {
                    listNonLetter.add(i);
                } else {
                    listOthers.add(i);
                }
            }

        }

        //when  !hasFocus    (REVALIDATION)
        if (!b && format != null) {
            // text typed with separators is only upper-cased; text without them gets the separators inserted
            boolean ifAllCaps = true;

            //IF IS EQUAL CHECK IF THE TEXT IN EACH SLOT IS LETTER/NUMBER
            if (customEtxtValue.getText().length() == formathave) {

                // Typed text has as many characters as there are slots, so it holds no separators.
                // Each character must match its slot type: with "AA-99", "ab12" passes and "a1b2"
                // is cleared.
                boolean isAllLetter = false;
                for (int i = 0; i < customEtxtValue.getText().length(); i++) {
                    if (String.valueOf(customEtxtValue.getText().charAt(i)).matches("[A-Za-z]")) {   //this is for letter
                        isAllLetter = true;

                    } else if (String.valueOf(customEtxtValue.getText().charAt(i)).matches("[0-9]")) { //this is for numbers
                        isAllLetter = false;
                    } else {       //special characters
                        isAllLetter = false;
                    }

                    if (isAllLetter) {   //if input is letter, portion of the display format where input will be placed should be letter also
                        if (!listLetter.contains(i)) {
                            customEtxtValue.setText("");
                            Toast.makeText(fragment.requireActivity(), "Invalid text format!", Toast.LENGTH_SHORT).show();
                            // Moving focus to the parent takes it off the cleared field before
                            // returning, so the rest of the formatting is skipped.
                            parentLayout.requestFocus();
                            return;
                        }
                    } else if (isAllLetter == false && String.valueOf(customEtxtValue.getText().charAt(i)).matches("[0-9]")) {
                        //IF THE INPUT IS A NUMBER, PORTION OF THE DISPLAY FORMAT WHERE INPUT WILL BE PLACED SHOULD BE A NUMBER ALSO
                        if (!listNonLetter.contains(i)) {
                            customEtxtValue.setText("");
                            Toast.makeText(fragment.requireActivity(), "Invalid text format!", Toast.LENGTH_SHORT).show();
                            parentLayout.requestFocus();
                            return;
                        }
                    } else {
                        // listOthers is always empty, so any character that is neither a letter
                        // nor a digit clears the field here.
                        if (!listOthers.contains(i)) {
                            customEtxtValue.setText("");
                            Toast.makeText(fragment.requireActivity(), "Invalid text format!", Toast.LENGTH_SHORT).show();
                            parentLayout.requestFocus();
                            return;
                        }
                    }
                }
                // Raw input passed the slot check, so the separators are inserted below rather
                // than just upper-casing the text.
                ifAllCaps = false;

            } else
                //IF THE TEXT INCLUDES THE SEPARATORS CHECK EACH POSITION
                if (customEtxtValue.getText().length() == mask_character.size() + formathave) {
                    // Typed text already has the full masked length. Separator positions must hold
                    // exactly the mask character, and every other position must match the mask
                    // character's type: "ab-12" passes, "ab/12" is cleared.
                    for (int k = 0; k < customEtxtValue.getText().length(); k++) {
                        if (mask_character.containsKey(k)) {
                            if (!String.valueOf(customEtxtValue.getText().charAt(k)).equals(mask_character.get(k))) {
                                customEtxtValue.setText("");
                                Toast.makeText(fragment.requireActivity(), "Invalid text format!", Toast.LENGTH_SHORT).show();
                                parentLayout.requestFocus();
                                return;
                            }
                        } else {
                            // A mask letter requires a letter and anything else requires a digit,
                            // both checked at the same index of the full mask.
                            if (!String.valueOf(customEtxtValue.getText().charAt(k)).matches(String.valueOf(format.toString().charAt(k)).matches("[A-Za-z]") ? "[A-Za-z]" : "[0-9]")) {
                                customEtxtValue.setText("");
                                Toast.makeText(fragment.requireActivity(), "Invalid text format!", Toast.LENGTH_SHORT).show();
                                parentLayout.requestFocus();
                                return;
                            }
                        }
                    }

                    //IF ITS NOT equal to formathave or formathave + mask length, then remove the text from input
                } else {
                    // Any other non-empty length is rejected. An empty field is left as it is and
                    // never gets separators.
                    if (customEtxtValue.getText().length() > 0) {
                        customEtxtValue.setText("");
                        Toast.makeText(fragment.requireActivity(), "Invalid text format!", Toast.LENGTH_SHORT).show();
                        parentLayout.requestFocus();
                        return;
                    }
                    ifAllCaps = false;
                }


            //LAST is to PUT the format in input
            if (ifAllCaps) {
                // Text that already carried its separators only needs upper-casing: "ab-12"
                // becomes "AB-12".
                customEtxtValue.setText(customEtxtValue.getText().toString().toUpperCase());
            } else {
                if (customEtxtValue.getText().length() > 0) {

                    StringBuilder itm = new StringBuilder();

                    for (int k = 0; k < customEtxtValue.getText().length(); k++) {
                        // Before each typed character, every separator whose mask index equals the
                        // current output length is appended. With "AA-99" and "ab12", the "-" goes
                        // in after "AB", giving "AB-12".
                        if (mask_character.containsKey(itm.toString().length())) {
                            // A loop rather than a single check, so runs of adjacent separators in
                            // the mask, such as ") ", are all inserted.
                            while (mask_character.containsKey(itm.toString().length())) {
                                itm.append(mask_character.get(itm.toString().length()));
                            }
                        }
                        itm.append(String.valueOf(customEtxtValue.getText().charAt(k)).toUpperCase());
                    }

                    // Separators at the end of the mask come after the last typed character, so
                    // they are appended here.
                    while (mask_character.containsKey(itm.toString().length())) {
                        itm.append(mask_character.get(itm.toString().length()));
                    }

                    itm.toString();
                    customEtxtValue.setText(itm.toString());

                } else {
                    if (customEtxtValue.getText().length() > 0) {
                        customEtxtValue.setText("");
                        Toast.makeText(fragment.requireActivity(), "Invalid text format!", Toast.LENGTH_SHORT).show();
                        parentLayout.requestFocus();
                        return;
                    }
                }
            }
            //FORMAT CHECKER end


            //ON FOCUS, REMOVE THE separators of the display format from the text
        } else if (format != null) {
            // On gaining focus, characters at the mask's separator indices are dropped so the user
            // edits raw slots: "AB-12" becomes "AB12". This assumes the text is in masked form.
            // Unmasked text would lose whatever sits at those indices.
            if (customEtxtValue.getText().length() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < customEtxtValue.getText().length(); i++) {

                    // keep only characters that are not at a separator position
                    if ( mask_character.get(i) == null) {
                           builder.append(customEtxtValue.getText().charAt(i));
                    }

                }
                customEtxtValue.setText(builder.toString());
            }
        }
    }


    @Override
    public boolean onLongClick(View view) {
        // show the image preview if available
        switch (view.getId()) {
            case R.id.itemImage:
            case R.id.itemImageGPS:
            case R.id.itemSignature:
            case R.id.itemSignatureGPS:
                // The click listener is removed while the preview is shown and restored
                // afterwards.
                view.setOnClickListener(null);
                pendingValue = (ImageView) view;
                Bitmap bmp = ((Document) view.getTag()).preview;
                if (bmp != null) {
                    dataHelper.showImageDialog(bmp);
                }
                view.setOnClickListener(this);
                break;
            case R.id.title:
                showToolTip2(view);
                break;

            case R.id.warning:
                showToolTip(view);
                break;
            default:
                break;
        }
        // Returning false reports the long press as not consumed.
        return false;
    }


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
        key.endTime = form.key;
        key.lastSync = formInfo.key;
        key.interval = pageIndex;
        key.quota = item.timestamp;
        // hasWarning is one shared field, overwritten by every build and every keystroke with the
        // current item's comment state.
        hasWarning = hasComments(item);
        Settings2 value = bindValue(key, item, editText);
        // A stored answer is shown only when it is non-empty. Otherwise the warning icon appears
        // only while showWarnings is set and the item is required or has comments.
        if (value != null && value.server.length() > 0) {
            editText.setText(value.server);
            okImageView.setVisibility(View.VISIBLE);
            warningImageView.setVisibility(View.GONE);
        } else {
            if (showWarnings && item.flagged) {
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
        Object object = item.extras.get("DECIMAL_PLACES");
        if (object != null) item.extras.put("DECIMAL_PLACES", object.toString());
        else item.extras.put("DECIMAL_PLACES", 2);
        Object o = item.extras.get("MAX_LENGTH");
        if (o != null) item.extras.put("MAX_LENGTH", o.toString());
        else item.extras.put("MAX_LENGTH", 7);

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
                        "[0-9]{0," + item.extras.get("MAX_LENGTH") + "}+((\\.[0-9]{0," + item.extras.get("DECIMAL_PLACES") + "})?)||(\\.)?")
                        && string.trim().length() > 0) {
                    // Reject input that exceeds the allowed digits or decimal places
                    editText.setText(previousText);
                    editText.setSelection(editText.length());
                }
                String string2 = editText.getText().toString();
                if (new FormSummaryBuilder(form, fragment.requireActivity()).isValueValid(item, string2)) {
                    if (editText.getText().length() > 0) {
                        okImageView.setVisibility(View.VISIBLE);
                        warningImageView.setVisibility(View.GONE);
                    } else {
                        okImageView.setVisibility(View.GONE);
                    }
                } else {
                    okImageView.setVisibility(View.GONE);
                    if (showWarnings && item.flagged) {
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
                    calculatedScores.put(item.timestamp, Double.valueOf(editText.getText().toString()));
                long itemId = item.timestamp;
                editText.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs for every change, including the clear button and text set in code after
                // this watcher is attached, so each reports CHANGE.
                changeListener.onDismiss(ActionType.CHANGE);
                String string = editText.getText().toString();
                if (new FormSummaryBuilder(form, fragment.requireActivity()).isValueValid(item, string)) {
                    if (editText.getText().length() > 0) {
                        okImageView.setVisibility(View.VISIBLE);
                        warningImageView.setVisibility(View.GONE);
                    } else {
                        okImageView.setVisibility(View.GONE);
                    }
                } else {
                    okImageView.setVisibility(View.GONE);
                    if (showWarnings && item.flagged) {
                        okImageView.setVisibility(View.GONE);
                        warningImageView.setVisibility(View.VISIBLE);
                    } else if (showWarnings && hasWarning) {
                        warningImageView.setVisibility(View.VISIBLE);
                        okImageView.setVisibility(View.GONE);
                    }
                }
                editText.setSelection(editText.length());
                if (editText.getText().length() > 0)
                    calculatedScores.put(item.timestamp, Double.valueOf(editText.getText().toString()));
                long itemId = item.timestamp;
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
        Credentials preview = (Credentials) DatabaseInitializer.reminderDao.findCredentials(item.timestamp, "COMPUTATIONAL_PREVIEW");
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
        if (checkViews.get(item.timestamp) != null) {
            final EditText editText2 = (EditText) checkViews.get(item.timestamp);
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

        checkViews.put(item.timestamp, editText);
        viewsByItemId.put(item.timestamp, view);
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
        info.setText(preferences.prefs.getString("take_file_hint", null) == null
                ? fragment.requireActivity().getResources().getString(R.string.take_file_hint)
                : preferences.prefs.getString("take_file_hint", null));

        ImageView icon = view.findViewById(R.id.itemFile);
        TextView fileName = view.findViewById(R.id.fileName);
        Settings2 key = new Settings2();
        key.endTime = form.key;
        key.lastSync = formInfo.key;
        key.interval = pageIndex;
        key.quota = item.timestamp;
        Settings2 value = DatabaseInitializer.photoDao.findExact(key);
        hasWarning = hasComments(item);
        if (value != null && value.server != null) {
            fileName.setVisibility(View.VISIBLE);
            // The stored value has the form "path^extension", and the caret is escaped because
            // split takes a regex. The value must contain a caret, since temp[1] is read
            // unconditionally.
            String[] temp = value.server.split("\\^");
            String path = temp[0];
            String extension = temp[1];
            fileName.setText(path);

            item.label = value.server;

            // Only an empty stored string reaches the else branch. With no stored row at all,
            // neither icon changes and the check stays hidden.
            if (item.label.length() > 0) {
                StringUtils.setVisibilityPair(view, R.id.check, View.VISIBLE, R.id.warning, View.GONE);

            } else {
                if (showWarnings && item.flagged) {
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
        viewsByItemId.put(item.timestamp, view);
        // For file items checkViews keeps the check icon, not an input view.
        checkViews.put(item.timestamp, view.findViewById(R.id.check));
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

        ArrayList<Note> grid = DatabaseInitializer.itemValueDao.findByItemId(item.timestamp);
        LinearLayout llcriteria = view.findViewById(R.id.itemCriteriaContainer);
        // GRID_HEADER lists column titles separated by "~", each given equal weight across the
        // header row.
        Object o = item.extras.get("GRID_HEADER");
        String[] acceptedValues = null;
        if (o != null) {
            final String s = o.toString();
            acceptedValues = s.split("~");
        }

        LinearLayout myLinearLayout2 = new LinearLayout(fragment.requireActivity());
        myLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        myLinearLayout2.setBackgroundResource(R.drawable.gray_with_border);

        if (acceptedValues != null) {
            for (int i = 0; i < acceptedValues.length; i++) {
                LinearLayout caption = new LinearLayout(fragment.requireActivity());
                LinearLayout.LayoutParams captionParam = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
                caption.setBackgroundResource(R.drawable.gray_with_border);

                TextView title = new TextView(fragment.requireActivity());
                String pp = acceptedValues[i];
                title.setText(acceptedValues[i]);
                title.setTextSize(18);
                title.setGravity(Gravity.CENTER);
                title.setSingleLine(false);
                title.setHorizontallyScrolling(false);
                title.setPadding(10, 10, 10, 10);
                title.setTextColor(fragment.requireActivity().getResources().getColor(R.color.default_form_category_title_color));

                caption.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                myLinearLayout2.addView(caption, captionParam);
            }
        }

        LinearLayout.LayoutParams captionParam2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 100);
        llcriteria.addView(myLinearLayout2, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 80));
        for (final Note itemG : grid) {
            LinearLayout l = new LinearLayout(fragment.requireActivity());
            l.setOrientation(LinearLayout.HORIZONTAL);
            String notes = itemG.text;
            // Each note row is split on "~" into cells, and a fourth cell must parse as a double.
            // "A~B~C~5" shows "P5.0" and records 5.0 in answerValues under the row's rowId, not
            // the item id. Rows with fewer than four cells record no points.
            String[] notesArr = notes.split("~");

            for (int i = 0; i < notesArr.length; i++) {
                LinearLayout l2 = new LinearLayout(fragment.requireActivity());
                LinearLayout.LayoutParams captionParam = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                l2.setBackgroundResource(R.drawable.white_with_border);

                TextView text = new TextView(fragment.requireActivity());
                text.setText(notesArr[i]);
                text.setTextSize(16);
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                text.setHorizontallyScrolling(false);
                text.setPadding(20, 5, 5, 5);

                // The fourth column holds the row's points
                if (i == 3) {
                    double d = Double.valueOf(notesArr[3]);
                    text.setText("P" + String.valueOf(d));
                    answerValues.put(Long.valueOf(itemG.priority), d);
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

        LinearLayout myLinearLayout3 = new LinearLayout(fragment.requireActivity());
        myLinearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        myLinearLayout3.setBackgroundResource(R.drawable.gray_with_border);

        ArrayList<Document> submenu = DatabaseInitializer.itemDao.findChildren(item.timestamp);
        if (submenu != null) {
            for (int i = 0; i < submenu.size(); i++) {
                LinearLayout caption = new LinearLayout(fragment.requireActivity());
                LinearLayout.LayoutParams captionParam = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
                caption.setBackgroundResource(R.drawable.gray_with_border);

                TextView title = new TextView(fragment.requireActivity());
                title.setText(submenu.get(i).label);
                title.setTextSize(18);
                title.setGravity(Gravity.CENTER);
                title.setSingleLine(false);
                title.setHorizontallyScrolling(false);
                title.setTextColor(fragment.requireActivity().getResources().getColor(R.color.default_form_category_title_color));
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
                LinearLayout myLinearLayout = new LinearLayout(fragment.requireActivity());
                myLinearLayout.setGravity(Gravity.CENTER);
                myLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                myLinearLayout.setBackgroundResource(R.drawable.white_with_border);
                myLinearLayout.setWeightSum(1);
                for (Document child : submenu) {

                    LinearLayout caption = new LinearLayout(fragment.requireActivity());
                    caption.setGravity(Gravity.CENTER);
                    caption.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams captionParam = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f);
                    caption.setLayoutParams(captionParam);
                    LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, 100);
                    if (child.kind == 3) {
                        caption.setPadding(0, 0, 0, 0);
                        EditText edittext = new EditText(fragment.requireActivity());
                        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
                        edittext.setBackgroundResource(android.R.drawable.edit_text);
                        edittext.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        edittext.setTag(child);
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
        key.endTime = form.key;
        key.lastSync = formInfo.key;
        key.interval = 0;
        key.quota = item.timestamp;
        Settings2 value = DatabaseInitializer.photoDao.findExact(key);
        hasWarning = hasComments(item);
        String values[] = null;
        // Stored values are "~"-separated and fill the input fields in reading order. With two
        // rows of two fields, "1~2~3~4" puts 1 and 2 in the first row and 3 and 4 in the second.
        // Surplus values are dropped, and because split discards trailing empty strings, "1~~"
        // fills only the first field.
        if (value != null) {
            final String s = value.server;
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
        // enabled (the point-system flag) takes the isValidNumber result for POINT_SYSTEM and is false when the
        // property is absent.
        Object o = item.extras.get("POINT_SYSTEM");
        if (o != null) {
            item.enabled = StringUtils.isValidNumber(o);
        } else {
            item.enabled = false;
        }
        bindItemHeader(groupView, item);

        hasWarning = hasComments(item);

        View okImageView = groupView.findViewById(R.id.check);
        okImageView.setVisibility(View.GONE);

        Button button = groupView.findViewById(R.id.addGroupSurvey);
        button.setBackgroundTintList(ColorStateList.valueOf(fragment.requireActivity().getResources().getColor(R.color.green_button_color)));
        button.setTag(item);
        String tapStr = fragment.requireActivity().getResources().getString(R.string.tap_to_add);
        String q_title = item.label.toLowerCase();
        // The default caption is the tap_to_add string, then the lowercased label and a period. A
        // SURVEY_HINT property replaces it entirely.
        button.setText(tapStr + q_title + ".");
        
        button.setTextColor(ColorStateList.valueOf(fragment.requireActivity().getResources().getColor(R.color.group_survey_text_color)));
        Object obj = item.extras.get("SURVEY_HINT");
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
                key.endTime = form.key;
                key.lastSync = formInfo.key;
                key.interval = item.timestamp;
                // Rows are counted per form, form info, group item and current page, so the row
                // limit applies to each page separately.
                key.interval = currentPage;
                long rowCount = DatabaseInitializer.photoDao.countRows(key);

                Object maxItemRowObj = item.extras.get("MAX_GROUP_ITEM_ROW");
                // Adding is blocked once the stored rows reach the limit. With MAX_GROUP_ITEM_ROW
                // of 3, two rows still open the dialog and three show the message. The property
                // must parse as a long.
                if (maxItemRowObj != null && Long.parseLong(maxItemRowObj.toString()) <= rowCount) {
                    dataHelper.showMessageDialog(fragment.requireActivity().getResources().getString(R.string.group_max_row));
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
                    dialog.setCancelable(false);
                    dialog.show(fragment.requireActivity().getSupportFragmentManager(), null);
                }
                arg0.setFocusable(true);
                arg0.setClickable(true);
            }

        });

        RelativeLayout relativeLayout = groupView.findViewById(R.id.itemHeader);
        TextView rhs = relativeLayout.findViewById(R.id.choicePreview);
        // The row counter shows when DISPLAY_COUNTER is absent or passes
        // StringUtils.isValidNumber, and is hidden otherwise.
        Object o2 = item.extras.get("DISPLAY_COUNTER");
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
        if (calculatedScores.get(item.timestamp) == null) {
            calculatedScores.put(item.timestamp, (double) item.level);
        } else if (editable) {
            calculatedScores.put(item.timestamp, 0D);
        }

        // Whether any row is stored decides between the check and the warning icon.
        if (loadGroupItems(content, rhs)) {
            StringUtils.setVisibilityPair(groupView, R.id.warning, View.GONE, R.id.check, View.VISIBLE);
        } else {
            if (showWarnings && item.flagged) {
                StringUtils.setVisibilityPair(groupView, R.id.check, View.GONE, R.id.warning, View.VISIBLE);
            } else if (showWarnings && hasWarning) {
                StringUtils.setVisibilityPair(groupView, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
            }
        }
        groupView.findViewById(R.id.warning).setOnClickListener(this);
        groupView.findViewById(R.id.warning).setTag(item);
        groupView.setTag(item);
        setInputEnabled(content, button, false, false, false, false);
        viewsByItemId.put(item.timestamp, groupView);
        checkViews.put(item.timestamp, groupView.findViewById(R.id.check));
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
        key.endTime = form.key;
        key.lastSync = formInfo.key;
        key.interval = document.timestamp;
        long size = DatabaseInitializer.photoDao.countRows(key);
        tv.setText(size + " item(s)");
        // Rows are read as numbers 1 through the stored count, reusing one key with only row
        // changing, so rows are expected to be numbered without gaps.
        for (int i = 1; i <= size; i++) {
            ArrayList<Comment> counter = new ArrayList<Comment>();
            key.mode = i;
            ArrayList<Settings2> rows = DatabaseInitializer.photoDao.listRows(key);
            // An empty row still passes an empty list to addGroupRow.
            if (rows == null || rows.size() <= 0) {
            } else {
                for (Settings2 settings2 : rows) {
                    Comment comment = new Comment();
                    Document item = (Document) DatabaseInitializer.itemDao.findById(settings2.quota);
                    long groupId = comment.timestamp = document.timestamp;

                    switch (item.kind) {
                        case 16:
                            comment.author = loadFormValues(item, settings2);
                            break;
                        case 17:
                            // settings2 doubles as the lookup key with its parentId switched to
                            // this child item, so the query returns the grid's own cells. Those
                            // cells enter the list as separate entries ahead of the grid's own
                            // entry.
                            settings2.interval = item.timestamp;
                            ArrayList<Settings2> gridItems = DatabaseInitializer.photoDao.listRows(settings2);
                            if (gridItems != null) {
                                for (Settings2 j : gridItems) {
                                    Comment comment2 = new Comment();
                                    Document gridItem = (Document) DatabaseInitializer.itemDao.findById(j.quota);
                                    String value = j.server;
                                    comment2.key = gridItem.timestamp;
                                    comment2.rating = gridItem.kind;
                                    comment2.body = value;
                                    comment2.replyTo = j.token;
                                    counter.add(comment2);
                                }
                            }
                            break;
                        case 24:
                            settings2.interval = item.timestamp;
                            comment.timestamp = groupId;
                            comment.author = loadFlattenedValues(settings2);
                            break;
                        default:
                            break;
                    }
                    comment.key = item.timestamp;
                    comment.rating = item.kind;
                    comment.body = settings2.server;
                    comment.replyTo = settings2.token;
                    counter.add(comment);
                }
            }
            // With skipGroupRows set, rows are still read but none are added to content, and the
            // return value still reflects the stored count.
            if (!skipGroupRows) addGroupRow(counter, document, content);
        }
        return size > 0;
    }



    public View createImageItemView(final Document item, long id) {
        View view = inflater.inflate(R.layout.item_image, null);
        String viewInfo = "VIEW :" + view;
        bindItemHeader(view, item);

        View check = view.findViewById(R.id.check);
        check.setVisibility(View.GONE);

        TextView textView = (TextView) view.findViewById(R.id.itemImageHint);
        // A hint saved in preferences overrides the string resource, and the resource is used only
        // when the preference is absent.
        final String str = preferences.prefs.getString("take_picture_hint", null) == null ? fragment.requireActivity().getResources().getString(R.string.take_picture_hint) : preferences.prefs.getString("take_picture_hint", null);
        textView.setText(str);

        final ImageView imageView = (ImageView) view.findViewById(R.id.itemImage);

final ImageView btnRotate=(ImageView)view.findViewById(R.id.btnRotate);

        btnRotate.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {


               // Rotation only runs once a stored photo has been loaded, because the loader below
               // is the only place here that sets item.preview.
               if (item.preview != null) {

                   // Assumes the shown drawable is a BitmapDrawable, which holds after
                   // setImageBitmap.
                   Bitmap bitmapOrg = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

                   int width = bitmapOrg.getWidth();
                   int height = bitmapOrg.getHeight();


                // Each press adds a further 90 degrees, so four presses return to the first
                // orientation. Width and height swap each time, so a 400x300 bitmap becomes
                // 300x400.
                Matrix matrix=new Matrix();
                matrix.postRotate(90f);

Bitmap resizedbBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
                imageView.setImageBitmap(resizedbBitmap);

// The full-size preview is rotated with the same matrix so that it keeps matching the 200x200
// thumbnail on screen.
Bitmap resizePreview=Bitmap.createBitmap(item.preview, 0, 0,item.preview.getWidth(), item.preview.getHeight(), matrix, true);
item.preview = resizePreview;


               }
           }
       });


        Settings2 settings = new Settings2();
        settings.endTime = form.key;
        settings.lastSync = formInfo.key;

        settings.interval = id;
        settings.quota = item.timestamp;

        // The answer is looked up by transaction, form, row and item, so the same item in another
        // row has its own answer.
        Settings2 config1 = DatabaseInitializer.photoDao.findExact(settings);

        hasWarning = hasComments(item);
        if (config1 != null) {

            // A found answer with an empty value counts as unanswered, and only then can the
            // warning icon appear.
            if (config1.server != null) {
                if (config1.server.length() > 0) {
btnRotate.setVisibility(View.VISIBLE);
                    Bitmap bm = ImageLoader.loadBitmap(config1.server);
                    int bWidth = bm.getWidth();
                    int bHeight = bm.getHeight();
                    if (bWidth > bHeight) {
                        imageView.setImageBitmap(ImageLoader.scaleBitmap(bm, 200, 200));
                    } else {
                        imageView.setImageBitmap(ImageLoader.scaleBitmap(bm, 200, 200));
                    }
                    // The unscaled bitmap is kept as the preview, and the rotate button works on
                    // it.
                    item.preview = bm;
                    StringUtils.setVisibilityPair(view, R.id.check, View.VISIBLE, R.id.warning, View.GONE);
                } else if (showWarnings) {
                    if (item.flagged) {
                 StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
                    } else if (hasWarning) {
                        StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
                    }
                }
            }
        }
        View warning = view.findViewById(R.id.warning);
        warning.setOnClickListener(this);
        warning.setTag(item);
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
        imageView.setTag(item);
        view.setTag(item);
        // Image views are set up with different input flags from the text views, which all pass
        // false for the first two.
        setInputEnabled(view, imageView, true, true, false, false);
        // These maps are static and keyed by item id only. A later view for the same item id
        // replaces the earlier entry, so the last row built wins.
        viewsByItemId.put(item.timestamp, view);
        checkViews.put(item.timestamp, view.findViewById(R.id.check));
        // This runs after setInputEnabled so the lock after saving disables the image whatever
        // setInputEnabled decided.
        if(FormBuilderFragment.lockedAfterSave) {
            imageView.setEnabled(false);
        }
        return view;



    }


    public View createGpsImageItemView(final Document item, long id) {
        View view = inflater.inflate(R.layout.item_image_gps, null);
        bindItemHeader(view, item);

        View check = view.findViewById(R.id.check);
        View warning = view.findViewById(R.id.warning);
        check.setVisibility(View.GONE);

        final ImageView  imageView = (ImageView) view.findViewById(R.id.itemImageGPS);
        final ImageView btnRotate = (ImageView) view.findViewById(R.id.btnRotate);

        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (item.preview != null) {

                    Bitmap bitmapOrg = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

                    int width = bitmapOrg.getWidth();
                    int height = bitmapOrg.getHeight();


                    Matrix matrix = new Matrix();
                    matrix.postRotate(90f);

                    Bitmap resizedbBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
                    imageView.setImageBitmap(resizedbBitmap);

                    Bitmap resizePreview = Bitmap.createBitmap(item.preview, 0, 0, item.preview.getWidth(), item.preview.getHeight(), matrix, true);
                    item.preview = resizePreview;


                }
            }
        });

        TextView textView = (TextView) view.findViewById(R.id.itemImageGPSText);
        final String str = preferences.prefs.getString("take_picture_hint", null) == null ? fragment.requireActivity().getResources().getString(R.string.take_picture_hint) : preferences.prefs.getString("take_picture_hint", null);
        textView.setText(str);


        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.itemImageGPSFooter);
        linearLayout.setVisibility(View.GONE);


        Settings2 settings = new Settings2();
        settings.endTime = form.key;
        settings.lastSync = formInfo.key;

        settings.interval = id;
        settings.quota = item.timestamp;

        Settings2 config1 = DatabaseInitializer.photoDao.findExact(settings);

        hasWarning = hasComments(item);

        if (config1 != null) {

            if (config1.server != null) {
                if (config1.server.length() > 0) {
btnRotate.setVisibility(View.VISIBLE);
                    Bitmap bm = ImageLoader.loadBitmap(config1.server);
                    int bWidth = bm.getWidth();
                    int bHeight = bm.getHeight();
                    if (bWidth > bHeight) {
                        imageView.setImageBitmap(ImageLoader.scaleBitmap(bm, 200, 200));
                    } else {
                        imageView.setImageBitmap(ImageLoader.scaleBitmap(bm, 200, 200));
                    }
                    item.preview = bm;
                    // Only the GPS variant shows a location footer. The footer stays hidden until
                    // a stored photo is found.
                    showGpsFooter(view, config1.token);
                    View viewCheck = view.findViewById(R.id.check);
                    viewCheck.setVisibility(View.VISIBLE);

                    View viewWarning = view.findViewById(R.id.warning);
                    viewWarning.setVisibility(View.GONE);
                } else if (showWarnings) {
                    if (item.flagged == true) {
                        StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
                    } else if (hasWarning) {
                        StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
                    }
                }
            }
        }
        warning.setOnClickListener(this);
        warning.setTag(item);

        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
        imageView.setTag(item);
        view.setTag(item);
        setInputEnabled(view, imageView, true, true, false, false);
        viewsByItemId.put(item.timestamp, view);
        checkViews.put(item.timestamp, view.findViewById(R.id.check));

        if(FormBuilderFragment.lockedAfterSave) {
            imageView.setEnabled(false);
        }
        return view;
    }



    public View createImageListItemView(Document item, long id) {
        View view = inflater.inflate(R.layout.item_image_list, null);
        bindItemHeader(view, item);

        View check = view.findViewById(R.id.check);
        check.setVisibility(View.GONE);
        ImageView imageView = (ImageView) view.findViewById(R.id.itemImageList);
        imageView.setOnClickListener(this);
        imageView.setTag(item);

        TextView textView = (TextView) view.findViewById(R.id.itemImageListText);
        String str = preferences.prefs.getString("take_picture_hint_press", null) == null ? fragment.requireActivity().getResources().getString(R.string.take_picture_hint_press) : preferences.prefs.getString("take_picture_hint_press", null);
        textView.setText(str);

        Settings2 settings = new Settings2();
        settings.endTime = form.key;
        settings.lastSync = formInfo.key;
        settings.interval = id;
        settings.quota = item.timestamp;

        Settings2 config1 = DatabaseInitializer.photoDao.findExact(settings);

        hasWarning = hasComments(item);
        if (config1 != null) {

            ArrayList<Thumbnail> entryThumbnails = null;
            TransactionImageDao imageDao = DatabaseInitializer.transactionImageDao;
            // Images are tied to the answer row through its transaction id and answer id. Both are
            // numbers, so they are written straight into the SQL text.
            StringBuilder query = StringUtils.newBuilder("SELECT * FROM ").append(imageDao.name).append(" WHERE ")
                    .append(ItemImageColumn.TRANSACTION_ID).append(" = ").append(String.valueOf(config1.endTime))
                    .append(" AND ").append(ItemImageColumn.FORM_ANSWER_ID).append(" = ")
                    .append(String.valueOf(config1.startTime));
            imageDao.open();
            // A failed read leaves the list null, which shows no thumbnails and keeps the check
            // hidden.
            try {
                entryThumbnails = imageDao.readAll(imageDao.database.rawQuery(query.toString(), null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entryThumbnails != null && entryThumbnails.size() > 0) {
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.itemImageListContainer);
                // Each thumbnail is 200x200 with a 5 px margin on every side, so it takes up 210
                // px along the row.
                LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(200, 200);
                gridParams.setMargins(5, 5, 5, 5);
                for (Thumbnail entryThumbnail : entryThumbnails) {
                    linearLayout.addView(createImageRow(ImageLoader.loadBitmap(entryThumbnail.path), entryThumbnail), gridParams);
                }
                StringUtils.setVisibilityPair(view, R.id.check, View.VISIBLE, R.id.warning, View.GONE);
            }

        } else if (showWarnings) {
            if (item.flagged == true) {
                StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
            } else if (hasWarning) {
                StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
            }
        }
        View warning = view.findViewById(R.id.warning);
        warning.setOnClickListener(this);
        warning.setTag(item);

        // A form status above 1 stops new images being added from the list.
        if(form.level>1){
            imageView.setEnabled(false);
        }
        imageView.setTag(item);

        view.setTag(item);
        viewsByItemId.put(item.timestamp, view);
        checkViews.put(item.timestamp, view.findViewById(R.id.check));
        return view;
    }


    public View createQuestionItemView(final Document item, long id) {
        View view = inflater.inflate(R.layout.item_image_question, null);

        bindItemHeader(view, item);
        final ImageView check = (ImageView) view.findViewById(R.id.check);
        final ImageView warning = (ImageView) view.findViewById(R.id.warning);
        warning.setOnClickListener(this);
        warning.setTag(item);
        check.setVisibility(View.GONE);

        ImageView cameraIcon = (ImageView) view.findViewById(R.id.image);
        TextView caption = (TextView) view.findViewById(R.id.caption);

        caption.setText(item.title);

        if (item.url != null && item.url.length() > 0) {
            Bitmap bitmap = ImageLoader.loadBitmap(item.url);
            Bitmap scaledBitmap;
            // The 1024x768 copy is kept on the tag for the full view opened on click. Only a
            // 200x200 copy is drawn inline.
            scaledBitmap = ImageLoader.scaleBitmap(bitmap, 1024, 768);
            cameraIcon.setTag(scaledBitmap);

            cameraIcon.setImageBitmap(ImageLoader.scaleBitmap(scaledBitmap, 200, 200));
        }


        final EditText input = (EditText) view.findViewById(R.id.imageAnswer);
        applyInputStyle(input, item);

        ImageView btnClear = (ImageView) view.findViewById(R.id.clearButton);
        btnClear.setTag(input);
        btnClear.setOnClickListener(this);


        Settings2 settings = new Settings2();
        settings.endTime = form.key;
        settings.lastSync = formInfo.key;

        settings.interval = id;
        settings.quota = item.timestamp;

        Settings2 config1 = DatabaseInitializer.photoDao.findExact(settings);


        hasWarning = hasComments(item);
        if (config1 != null && config1.server.length() > 0) {
            input.setText(config1.server);
            check.setVisibility(View.VISIBLE);
            warning.setVisibility(View.GONE);

        } else if (showWarnings) {

            if (item.flagged == true) {
                warning.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else if (hasWarning) {
                warning.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            }
        }

        // The watcher is added after the stored answer is set, so loading an answer does not
        // report a CHANGE.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                changeListener.onDismiss(ActionType.CHANGE);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasWarning = hasComments(item);
                if (input.getText().length() > 0) {
                    check.setVisibility(View.VISIBLE);
                    warning.setVisibility(View.GONE);
                } else {
                    if (showWarnings) {

                        if (item.flagged == true) {
                            warning.setVisibility(View.VISIBLE);
                            check.setVisibility(View.GONE);
                        } else if (hasWarning) {
                            warning.setVisibility(View.VISIBLE);
                            check.setVisibility(View.GONE);
                        }
                    }

                }
            }


        });
        cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored image the tag stays null, and a click does nothing.
                if (view.getTag() != null) {
                    changeListener.onConfirm(ActionType.VIEW, view.getTag());
                }
            }
        });

        view.setTag(item);
        setInputEnabled(view, input, false, false, false, true);
        viewsByItemId.put(item.timestamp, view);
        // For text items the input itself is registered in place of the check icon.
        checkViews.put(item.timestamp, input);
        return view;
    }



    /**
     * Labels take no answer, so their check never shows. They are also kept out of the item maps.
     */
    public View createLabelItemView(Document item) {
        View view = inflater.inflate(R.layout.item_label, null);
        bindItemHeader(view, item);
        View check = view.findViewById(R.id.check);
        check.setVisibility(View.GONE);
        hasWarning = hasComments(item);
        if (showWarnings) {
            if (item.flagged == true) {
                StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
            } else if (hasWarning) {
                StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
            }
        }


        View warning = view.findViewById(R.id.warning);
        warning.setOnClickListener(this);
        warning.setTag(item);
        view.setTag(item);
        return view;
    }


    public View createMultilineItemView(final Document item, long id) {
        View view = inflater.inflate(R.layout.item_multiline, null);
        bindItemHeader(view, item);
        final ImageView check = (ImageView) view.findViewById(R.id.check);
        final ImageView warning = (ImageView) view.findViewById(R.id.warning);
        warning.setOnClickListener(this);
        warning.setTag(item);

        final EditText input = (EditText) view.findViewById(R.id.itemMultiLine);
        input.setVerticalScrollBarEnabled(true);
        input.setMovementMethod(new ScrollingMovementMethod());
        input.setTextSize(16f);
        applyInputStyle(input, item);

        // A HEIGHT of digits only is used as the height in pixels, so "120" gives 120. Any other
        // non-null value, such as "12dp", gives 50. With no HEIGHT, the layout height stays as
        // inflated.
        Object config2 = item.extras.get("HEIGHT");

        if (config2 != null) {

            if (config2.toString().length() > 0 && config2.toString().matches("^[0-9]*$")) {
                ViewGroup.LayoutParams params = input.getLayoutParams();
                // Digit strings beyond int range, such as "99999999999", make parseInt throw.
                params.height = Integer.parseInt(config2.toString());
                input.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = input.getLayoutParams();
                params.height = 50;
                input.setLayoutParams(params);
            }
        }
        ImageView btnClear = (ImageView) view.findViewById(R.id.clearButton);
        btnClear.setTag(input);
        btnClear.setOnClickListener(this);

        Settings2 settings = new Settings2();
        settings.endTime = form.key;
        settings.lastSync = formInfo.key;
        settings.interval = id;
        settings.quota = item.timestamp;
        hasWarning = hasComments(item);

        Settings2 answer = bindValue(settings, item, input);
        if (answer != null && answer.server.length() > 0) {
            // Only the text before the first "~" is shown, so "note~extra" shows "note". A value
            // without "~" is shown whole.
            input.setText(answer.server.split("~")[0]);
            check.setVisibility(View.VISIBLE);
            warning.setVisibility(View.GONE);

        } else if (showWarnings) {
            if (item.flagged == true) {
                warning.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else if (hasWarning) {
                check.setVisibility(View.GONE);
                warning.setVisibility(View.VISIBLE);
            }
        }


        // Added after the stored text is set, so the initial setText neither validates nor sends
        // CHANGE.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                hasWarning = hasComments(item);
                // The trimmed length is checked, so text of only spaces counts as empty and never
                // shows the check.
                if (StringUtils.trimmedLength(input) > 0) {
                    // The check appears only for a value that passes the item's validation. An
                    // invalid value hides the check, and can show the warning only when warnings
                    // are on.
                    if (new FormSummaryBuilder(form, fragment.requireActivity()).isValueValid(item, input.getText().toString())) {

                        check.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.GONE);
                    } else {
                        check.setVisibility(View.GONE);
                        if (showWarnings) {
                            if (item.flagged == true) {
                                check.setVisibility(View.GONE);
                                warning.setVisibility(View.VISIBLE);
                            } else if (hasWarning) {
                                check.setVisibility(View.GONE);
                                warning.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    check.setVisibility(View.GONE);
                    if (showWarnings) {
                        if (item.flagged == true) {
                            check.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        } else if (hasWarning) {
                            check.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Every edit, valid or not, is reported as a CHANGE. onTextChanged below updates
                // the icons the same way but reports nothing.
                changeListener.onDismiss(ActionType.CHANGE);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasWarning = hasComments(item);
                if (StringUtils.trimmedLength(input) > 0) {
                    if (new FormSummaryBuilder(form, fragment.requireActivity()).isValueValid(item, input.getText().toString())) {
                        check.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.GONE);
                    } else {
                        check.setVisibility(View.GONE);
                        if (showWarnings) {
                            if (item.flagged == true) {
                                check.setVisibility(View.GONE);
                                warning.setVisibility(View.VISIBLE);
                            } else if (hasWarning) {
                                check.setVisibility(View.GONE);
                                warning.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    check.setVisibility(View.GONE);
                    if (showWarnings) {
                        if (item.flagged == true) {
                            check.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        } else if (hasWarning) {
                            check.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });


        input.setOnTouchListener(new View.OnTouchListener() {

            // Keeps the surrounding scroll view from taking over touches while the text is scrolled
            public boolean onTouch(View v, MotionEvent event) {
                // While the finger is down, the outer scroll view is kept from taking the gesture,
                // so the text area itself scrolls. Lifting the finger hands scrolling back.
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    int action = event.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            scrollView.requestDisallowInterceptTouchEvent(false);
                            break;
                    }

                }
                // Handle EditText touches in the standard way.
                return false;
            }

        });

        view.setTag(item);
        setInputEnabled(view, input, false, false, false, false);

        // Focus changes are passed to this builder, which finds the item through the input's tag.
        input.setOnFocusChangeListener(this);
        input.setTag(item);

        viewsByItemId.put(item.timestamp, view);
        checkViews.put(item.timestamp, input);

        
        // After saving, the input stays enabled so its text can still scroll, but it cannot take
        // focus by touch and shows no cursor, so it cannot be edited. Hiding the clear button
        // takes away the other way to change it.
        if(FormBuilderFragment.lockedAfterSave) {
            btnClear.setVisibility(View.GONE);
            input.setEnabled(true);
            input.setFocusableInTouchMode(false);
            input.clearFocus();
            input.setCursorVisible(false);
            // This replaces the earlier touch listener. It blocks interception on the direct
            // parent, not on scrollView, so it also works when scrollView is null.
            input.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.itemMultiLine) {
                        // The id check limits this to the multiline input.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    return false;
                }
            });
        }

        return view;
    }


    /**
     * Shows a progress dialog, opens the item's grid dialog, then closes the progress dialog once
     * the work is done.
     */
    public class ShowDialogTask extends AsyncTask<Void, Void, Void> {

        public Dialog dialog;
        public Document item;
        public long id;

        public ShowDialogTask(Document item, long id) {
            this.item = item;
            this.id = id;
        }

        @Override
        public Void doInBackground(Void... unused) {

            // isLoaded is set before the grid dialog is created.
            isLoaded = true;
            new CustomGridDialogFragment(changeListener, item, id, fragment, ItemViewBuilder.this).show(fragment.requireActivity().getSupportFragmentManager(), null);

            return (null);
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // The progress dialog is closed only if onPreExecute managed to create it.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Like the hints, a "loading" or "wait" text in preferences overrides the matching
            // resource string.
            dialog = ProgressDialog.show(fragment.requireActivity(), preferences.prefs.getString("loading", null) == null ? fragment.requireActivity().getResources().getString(R.string.loading) : preferences.prefs.getString("loading", null), preferences.prefs.getString("wait", null) == null ? fragment.requireActivity().getResources().getString(R.string.wait) : preferences.prefs.getString("wait", null));
        }
    }

    /*
     * The names SurveyItemGroupDialog builds a group row's items by (the item kind decides, as in
     * FormBuilderFragment's switch), and hands the camera and gallery results on by.
     */

    public View buildTextItem(Document item, long pageId) {
        return createTextView(item, pageId);
    }

    public View buildImageItem(Document item, long pageId) {
        return createImageItemView(item, pageId);
    }

    public View buildMultiLineItem(Document item, long pageId) {
        return createMultilineItemView(item, pageId);
    }

    public View buildRadioItem(Document item, long pageId) {
        return createRadioView(item, pageId);
    }

    public View buildCheckboxItem(Document item, long pageId) {
        return createCheckboxView(item, pageId);
    }

    public View buildDateItem(Document item, long pageId) {
        return createDateView(item, pageId);
    }

    public View buildTimeItem(Document item, long pageId) {
        return createTimeView(item, pageId);
    }

    public View buildNumberItem(Document item, long pageId) {
        return createNumberView(item, pageId);
    }

    public View buildDecimalItem(Document item, long pageId) {
        return buildDoubleItem(item, pageId);
    }

    public View buildSignatureItem(Document item, long pageId) {
        return createSignatureView(item, pageId);
    }

    public View buildImageGpsItem(Document item, long pageId) {
        return createGpsImageItemView(item, pageId);
    }

    public View buildSignatureGpsItem(Document item, long pageId) {
        return createSignatureGpsView(item, pageId);
    }

    public View buildBarcodeItem(Document item, long pageId) {
        return createBarcodeView(item, pageId);
    }

    public View buildConditionalItem(Document item, long pageId) {
        return createConditionalItem(item, pageId);
    }

    public View buildComputationalItem(Document item, long pageId) {
        return createComputationalView(item, pageId);
    }

    public View buildImageAnswerItem(Document item, long pageId) {
        return createQuestionItemView(item, pageId);
    }

    public View buildReportItem(Document item, long pageId) {
        return createReportView(item, pageId);
    }

    public View buildSingleSelectItem(Document item, long pageId) {
        return createSingleSelectView(item, pageId);
    }

    public View buildMultiSelectItem(Document item, long pageId) {
        return createMultiSelectView(item, pageId);
    }

    public View buildFileAttachmentItem(Document item, long pageId) {
        return buildFileItem(item, pageId);
    }

    public View buildGapItem(Document item) {
        return createLabelItemView(item);
    }

    public View buildStaticItem(Document item) {
        return createGridView(item);
    }

    public View buildSubGroupItem(Document item) {
        return createSectionView(item);
    }

    public View buildCopyToClipboardItem(Document item) {
        return createGridItem(item);
    }

    public ArrayList<Comment> loadConditionalAnswers(Document document, Settings2 formAnswer) {
        return loadFormValues(document, formAnswer);
    }

    public ArrayList loadSubGroupAnswers(Settings2 value) {
        return loadFlattenedValues(value);
    }

    public void onPictureTaken() {
        loadImage();
    }

    public void onImagePicked(Uri uri) {
        attachImage(uri);
    }
}
