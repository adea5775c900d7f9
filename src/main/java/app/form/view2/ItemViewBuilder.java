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

import app.database.AnswerRepository;
import app.database.ChoiceRepository;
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
import core.ImageLoader;
import core.action.ActionType;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ItemViewBuilder implements DialogCallback, View.OnClickListener, View.OnLongClickListener, f.f.a.b.b.c, f.k.a.a.e.h,
        View.OnFocusChangeListener {

    public static HashMap<Long, View> viewsByItemId;
    public static HashMap<Long, Double> answerValues;
    public static HashMap<Long, Double> calculatedScores;
    public static HashMap<String, Double> doubleValuesByKey;
    public static HashMap<Long, View> inputViews;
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
    public File imageFile = null;
    public boolean showWarnings = false;
    public boolean hasWarning = false;
    public boolean extraFlag = false;
    public int currentPage;
    public int headerHeight;
    public int layoutWidth;
    public Fragment fragment;
    public DialogCallback changeListener;
    public HashMap<String, Integer> alignmentCodes;

    public ItemViewBuilder(Fragment fragment, LayoutInflater inflater, DialogCallback changeListener) {
        this.editable2 = editable = true;
        this.isLoaded = false;
        this.currentPage = 0;
        this.fragment = fragment;
        this.inflater = inflater;
        this.changeListener = changeListener;
        this.dataHelper = new DialogHelper(fragment.l());
        this.preferences = Prefs.getInstance(fragment.l());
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
        String hint = preferences.prefs.getString("single_select_hint", null) == null ? this.fragment.l().getResources().getString(R.string.single_select_hint) : this.preferences.prefs.getString("single_select_hint", null);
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
        Settings2 result = AnswerRepository.findAnswer(answer);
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
                    g0.r.b.c multiSelect = new MultiSelectDialog(ItemViewBuilder.this,item,
                        choiceProperties, btn.getTag(),form.level>1);
                    multiSelect.W0(fragment.l().getSupportFragmentManager(), null);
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

        Settings2 result  = loadAnswer(answer, item,answerInput);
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
                FormSummaryBuilder summeryHelper = new FormSummaryBuilder(form, fragment.l());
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
                // Each keystroke reports twice: INPUT via onAction here and CHANGE via onDismiss
                // in afterTextChanged.
                changeListener.onAction(ActionType.INPUT, item);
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
                FormSummaryBuilder summeryHelper = new FormSummaryBuilder(form, fragment.l());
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
        inputViews.put(item.timestamp, answerInput);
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
        ArrayList<Note> pushImages = ChoiceRepository.findByItemId(item.timestamp);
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
            inputViews = FormBuilderFragment.layoutViewsMap.get("Form " + this.form.key);
        }
    }
}
