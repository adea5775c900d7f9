package app.form.view2;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.peldato.pplus2.R;

import app.model2.Account;
import app.model2.Document;
import app.model2.Link;
import app.model2.Settings2;
import app.model2.Template;
import app.database.DatabaseInitializer;
import app.dialog.SingleSelectDialog;
import app.form.summary.FormSummaryBuilder;
import app.form.view.FormBuilderFragment;
import app.report.pdf.Prefs;
import app.report.pdf.SyncUtils;
import app.util.ImageLoader;
import app.util.action.ActionType;
import app.util3.StringUtils;
import app.util4.DialogCallback;
import app.datepicker.Callback;
import lib.timepicker.TimePickerListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds Android views for form items and handles their interactions/events.
 */
public class ItemViewBuilder implements DialogCallback,
        View.OnClickListener, View.OnLongClickListener, Callback, TimePickerListener, View.OnFocusChangeListener {

    /**
     * These maps are static, so every builder instance shares them. Views are keyed by the item's
     * timestamp, the same value used as itemId in answer lookups. A later item with the same
     * timestamp replaces the earlier entry.
     */
    public static HashMap<Long, View> viewsByItemId;

    public static HashMap<Long, View> checkViews;

    public static HashMap<Long, Double> answerValues;

    public static HashMap<Long, Double> calculatedScores;

    public static HashMap<String, Double> doubleValuesByKey;

    public LayoutInflater inflater;
    public DialogCallback changeListener;

    public Fragment fragment;
    public ScrollView scrollView;
    public boolean isLoaded;
    public int currentPage;

    public File imageFile = null;
    public boolean showWarnings = false;
    public boolean hasWarning = false;

    public Account form;
    public Link formInfo;
    public int pageIndex;
    public int itemIndex;
    public HashMap<Integer, View> viewsByIndex;
    public HashMap<Object, HashMap<String, String>> choiceProperties;
    public HashMap<Integer, String> answerTexts;

    public Prefs preferences;
    public boolean editable;
    public boolean editable2;
    public Object pendingValue;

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
        ArrayList<Document> subitems = DatabaseInitializer.noteDao.findChildren(item.timestamp);
        if (subitems != null) {
            // This first layout is replaced before use. sectionWidth starts at 0, so the first
            // child always meets the new-row test below.
            LinearLayout sectionLayout = new LinearLayout(fragment.l());
            float sectionWidth = 0;
            for (int b = 0; b < subitems.size(); b++) {
                // Kinds with no case below keep this blank view, so they still take up their WIDTH
                // share as empty space.
                View currentView = new View(fragment.l());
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
                        currentView = createKind2View(subitem, item.timestamp);
                        break;
                    case 3:
                        currentView = createKind3View(subitem, item.timestamp);
                        break;
                    case 4:
                        currentView = createKind4View(subitem, item.timestamp);
                        break;
                    case 5:
                        currentView = createKind5View(subitem, item.timestamp);
                        break;
                    case 6:
                        currentView = createKind6View(subitem, item.timestamp);
                        break;
                    case 7:
                        currentView = createKind7View(subitem, item.timestamp);
                        break;
                    case 8:
                        currentView = createKind8View(subitem, item.timestamp);
                        break;
                    case 9:
                        currentView = createSignatureView(subitem, item.timestamp);
                        break;
                    case 10:
                        currentView = createKind10View(subitem);
                        break;
                    case 11:
                        currentView = createKind11View(subitem, item.timestamp);
                        break;
                    case 12:
                        currentView = createTimeView(subitem, item.timestamp);
                        break;
                    case 13:
                        currentView = createKind13View(subitem);
                        break;
                    case 14:
                        currentView = createKind14View(subitem, item.timestamp);
                        break;
                    case 15:
                        currentView = createSignatureGpsView(subitem, item.timestamp);
                        break;
                    case 16:
                        currentView = createKind16View(subitem, item.timestamp);
                        break;
                    case 17:
                        currentView = createKind17View(subitem, item.timestamp);
                        break;
                    case 18:
                        currentView = createKind18View(subitem, item.timestamp);
                        break;
                    case 19:
                        currentView = createKind19View(subitem);
                        break;
                    case 20:
                        currentView = createKind20View(subitem);
                        break;
                    case 21:
                        currentView = createKind21View(subitem, item.timestamp);
                        break;
                    case 22:
                        currentView = createKind22View(subitem, item.timestamp);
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
                        currentView = createKind25View(subitem);
                        break;
                    case 29:
                        currentView = createKind29View(subitem, item.timestamp);
                        break;
                    case 30:
                        currentView = createKind30View(subitem, item.timestamp);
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
                    sectionLayout = new LinearLayout(fragment.l());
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
            warningHint = fragment.l().getResources().getString(R.string.open_signature_box_hint);
        textView.setText(warningHint);
        Settings2 filter = new Settings2();
        filter.formKey = form.key;
        filter.formInfoKey = formInfo.key;
        filter.page = currentPage;
        filter.itemId = item.timestamp;
        // The stored signature is found by form, form info, page and item id, so the same item on
        // another page has its own record.
        Settings2 signature = DatabaseInitializer.photoDao.find(filter);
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
            warningHint = fragment.l().getResources().getString(R.string.open_signature_box_hint);
        textView.setText(warningHint);
        Settings2 filter = new Settings2();
        filter.formKey = form.key;
        filter.formInfoKey = formInfo.key;
        filter.page = currentPage;
        filter.itemId = item.timestamp;
        Settings2 signature = DatabaseInitializer.photoDao.find(filter);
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
            hint = fragment.l().getResources().getString(R.string.single_select_hint);
        editText.setHint(hint);
        applyInputStyle(editText, item);
        // Not focusable but clickable, so tapping never opens the keyboard and always goes to the
        // dialog.
        editText.setFocusable(false);
        editText.setClickable(true);

        hasWarning = hasComments(item);

        Settings2 filter = new Settings2();
        filter.formKey = form.key;
        filter.formInfoKey = formInfo.key;
        filter.page = currentPage;
        filter.itemId = item.timestamp;
        Settings2 selection = DatabaseInitializer.photoDao.find(filter);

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
                    selectDialog.W0(fragment.l().getSupportFragmentManager(), null);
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
        filter.formKey = form.key;
        filter.formInfoKey = formInfo.key;
        filter.page = currentPage;
        filter.itemId = item.timestamp;

        hasWarning = hasComments(item);
        Settings2 answer = loadAnswer(filter, item, text);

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
                    FormSummaryBuilder builder = new FormSummaryBuilder(form, fragment.l());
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
                    FormSummaryBuilder builder = new FormSummaryBuilder(form, fragment.l());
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
            hint = fragment.l().getResources().getString(R.string.open_time_picker);
        textView.setText(hint);
        Settings2 filter = new Settings2();
        filter.formKey = form.key;
        filter.formInfoKey = formInfo.key;
        filter.page = currentPage;
        filter.itemId = item.timestamp;
        Settings2 time = DatabaseInitializer.photoDao.find(filter);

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

}
