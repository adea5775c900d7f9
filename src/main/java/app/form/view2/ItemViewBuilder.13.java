package app.form.view2;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.peldato.pplus2.R;
import app.model2.Account;
import app.model2.Comment;
import app.model2.Document;
import app.model2.Link;
import app.model2.Settings2;
import app.model2.Thumbnail;
import app.report.pdf.Prefs;
import app.form.view.FormBuilderFragment;
import app.database.DbFormSettings;
import app.dialog.ImageDialogFragment;
import app.dialog.SignatureDialog;
import app.dialog.SurveyItemGroupDialog;
import app.util3.StringUtils;
import app.util4.DialogCallback;
import app.util4.DialogHelper;
import app.datepicker.DatePickerFragment;
import app.datepicker.DatePickerView;
import app.timepicker.TimePickerDialog2;
import app.action.ActionType;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

// Creates form item views and handles clicks, long clicks and focus changes on them.
public class ItemViewBuilder implements DialogCallback, View.OnClickListener, View.OnLongClickListener, DatePickerFragment.Callback, TimePickerDialog2.TimePickerListener, View.OnFocusChangeListener {
    public Account form;
    public Link formInfo;
    public int pageIndex;
    public HashMap<Object, HashMap<String, String>> choiceProperties;

    public Object pendingValue;
    public int itemIndex;
    public Fragment fragment;
    public LayoutInflater inflater;
    public DialogCallback changeListener;
    public DialogHelper dataHelper;
    public Prefs preferences;
    public File imageFile = null;
    public boolean showWarnings = false;
    public boolean editable;
    public static HashMap<Long, View> viewsByItemId;
    public static HashMap<Long, View> checkViews;

    public boolean hasWarning = false;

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
        answerData.setText((preferences.prefs.getString("open_date_picker", null) == null ? fragment.l().getResources().getString(R.string.open_date_picker) : preferences.prefs.getString("open_date_picker", null)));

        // look up the saved answer for this item
        Settings2 filter = new Settings2();
        filter.endTime = form.id;
        filter.lastSync = formInfo.id;
        filter.interval = pos;
        filter.quota = item.id;

        Settings2 response = DbFormSettings.observeFormSetting(filter);
        hasWarning = hasComments(item);

        // add user data
        boolean hasChecks = (response != null && response.value.length() > 0);
        if (hasChecks) {
            answerData.setText(response.value);
            // show check mark
            convertView.findViewById(R.id.check).setVisibility(View.VISIBLE);

            // An answered item never shows the warning, even when it is required or has comments.
            convertView.findViewById(R.id.warning).setVisibility(View.GONE);
        } else if (showWarnings && item.required) {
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
        Object displayNow = item.properties.get("DISPLAY_NOW_BUTTON");
        boolean showNow = false;
        if (displayNow != null) {
            showNow = StringUtils.isValidNumber(displayNow);
        }

        // The Now button is shown only when DISPLAY_NOW_BUTTON passes StringUtils.isValidNumber
        // and form.status is not 3. With status 3 the button keeps whatever visibility the layout
        // gives it.
        if (showNow) {
            if (form.status != 3) {
                ((Button) convertView.findViewById(R.id.itemDateNow)).setVisibility(View.VISIBLE);
                ((Button) convertView.findViewById(R.id.itemDateNow)).setOnClickListener(this);
            }
        } else {
            ((Button) convertView.findViewById(R.id.itemDateNow)).setVisibility(View.GONE);
        }

        // show the default value when there is no saved answer
        Object defaultValue = item.properties.get("DEFAULT_VALUE");
        if (defaultValue != null) {
            // The default is shown only when no saved row exists at all.
            if (response == null) {
                Object format = item.properties.get("DISPLAY_FORMAT");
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
        viewsByItemId.put(item.id, convertView);

        checkViews.put(item.id, answerData);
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
                Object format = it.properties.get("DISPLAY_FORMAT");
                //SET THE DISPLAY FORMAT if display format is set
                String dateFormat;
                if (format != null) {
                    dateFormat = format.toString();
                } else
                    dateFormat = "yyyy-MM-dd";

                // parse the current text unless it still shows the date picker placeholder
                if (!((TextView) view).getText().toString().equalsIgnoreCase(preferences.prefs.getString("open_date_picker", null) == null ? fragment.A().getString(R.string.open_date_picker) : preferences.prefs.getString("open_date_picker", null))) {

                    try {
                        // Parsing uses Locale.ENGLISH and the same format as the display. If the
                        // text does not parse, the picker opens on today's date.
                        c.setTime(new SimpleDateFormat(dateFormat, Locale.ENGLISH).parse(((TextView) view).getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                Object defaultValue = it.properties.get("DEFAULT_VALUE");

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

                dpf.vibrate = false;

                dpf.vibrate = false;
                // minYear and maxYear are set before the year adapter is rebuilt below, so the
                // year list uses these bounds.
                dpf.minYear = 1935;
                dpf.maxYear = 2025;
                DatePickerView yearView = dpf.yearPickerView;
                // The year list is rebuilt only if its view already exists.
                if (yearView != null) {
                    yearView.initAdapter();
                    yearView.setAdapter(yearView.adapter);
                }
                dpf.closeOnSingleTapDay = false;

                dpf.W0(fragment.l().getSupportFragmentManager(), "datepicker");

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
                if (!((TextView) view).getText().toString().equalsIgnoreCase(preferences.prefs.getString("open_time_picker", null) == null ? fragment.A().getString(R.string.open_time_picker) : preferences.prefs.getString("open_time_picker", null))) {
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


                TimePickerDialog2 tpd = new TimePickerDialog2();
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

                tpd.W0(fragment.l().getSupportFragmentManager(), "timepicker");
                break;

            case R.id.itemImage:
            case R.id.itemImageGPS:
                pendingValue = (ImageView) view;

                Document d = (Document) view.getTag();
                Object chooser = d.properties.get("IMAGE_CHOOSER");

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
                            imf.W0(fragment.l().getSupportFragmentManager(), null);
                        }
                    }
                } else {
                    ImageDialogFragment imf = new ImageDialogFragment(changeListener);
                    imf.W0(fragment.l().getSupportFragmentManager(), null);
                }

                break;

            case R.id.itemSignature:
            case R.id.itemSignatureGPS:
                pendingValue = (ImageView) view;
                SignatureDialog sf = new SignatureDialog((Document) view.getTag(), this);
                sf.W0(fragment.l().getSupportFragmentManager(), null);
                break;


            case R.id.barcodeScanner:


                PackageManager pm = fragment.l().getPackageManager();
                pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);

                // Without a camera feature the click does nothing, and pendingValue keeps its
                // previous view.
                if (fragment.l().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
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
                    dataHelper.showImageDialog(tnh.bitmap);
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
                Object timeFormat = timeItem.properties.get("DISPLAY_FORMAT");
                SimpleDateFormat defaultTimeFormat = new SimpleDateFormat("h:mm a");
                if (timeFormat != null) {
                    timeView.setText(new SimpleDateFormat(timeFormat.toString()).format(now));
                } else {
                    timeView.setText(defaultTimeFormat.format(now));
                }
                // checkViews is updated so the item's entry points at the field holding the new
                // value.
                checkViews.put(timeItem.id, timeView);
                changeListener.onDismiss(ActionType.CHANGE);
                break;
            }

            case R.id.itemDateNow: {
                // fill in the current date
                RelativeLayout dateRow = (RelativeLayout) view.getParent();
                Date today = Calendar.getInstance().getTime();
                TextView dateView = (TextView) dateRow.findViewById(R.id.itemDate);
                Document dateItem = (Document) dateView.getTag();
                Object nowFormat = dateItem.properties.get("DISPLAY_FORMAT");
                // Same fallback display format as createDateView, so a Now date looks like a
                // default date.
                SimpleDateFormat defaultDateFormat = new SimpleDateFormat("MMM d, yyyy");
                if (nowFormat != null) {
                    dateView.setText(new SimpleDateFormat(nowFormat.toString()).format(today));
                } else {
                    dateView.setText(defaultDateFormat.format(today));
                }
                checkViews.put(dateItem.id, dateView);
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
                        formComments.put(c2.id, c2);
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

                surv.T0(false);
                surv.W0(fragment.l().getSupportFragmentManager(), null);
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

        format = d.properties.get("DISPLAY_FORMAT");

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
                            Toast.makeText(fragment.l(), "Invalid text format!", Toast.LENGTH_SHORT).show();
                            // Moving focus to the parent takes it off the cleared field before
                            // returning, so the rest of the formatting is skipped.
                            parentLayout.requestFocus();
                            return;
                        }
                    } else if (isAllLetter == false && String.valueOf(customEtxtValue.getText().charAt(i)).matches("[0-9]")) {
                        //IF THE INPUT IS A NUMBER, PORTION OF THE DISPLAY FORMAT WHERE INPUT WILL BE PLACED SHOULD BE A NUMBER ALSO
                        if (!listNonLetter.contains(i)) {
                            customEtxtValue.setText("");
                            Toast.makeText(fragment.l(), "Invalid text format!", Toast.LENGTH_SHORT).show();
                            parentLayout.requestFocus();
                            return;
                        }
                    } else {
                        // listOthers is always empty, so any character that is neither a letter
                        // nor a digit clears the field here.
                        if (!listOthers.contains(i)) {
                            customEtxtValue.setText("");
                            Toast.makeText(fragment.l(), "Invalid text format!", Toast.LENGTH_SHORT).show();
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
                                Toast.makeText(fragment.l(), "Invalid text format!", Toast.LENGTH_SHORT).show();
                                parentLayout.requestFocus();
                                return;
                            }
                        } else {
                            // A mask letter requires a letter and anything else requires a digit,
                            // both checked at the same index of the full mask.
                            if (!String.valueOf(customEtxtValue.getText().charAt(k)).matches(String.valueOf(format.toString().charAt(k)).matches("[A-Za-z]") ? "[A-Za-z]" : "[0-9]")) {
                                customEtxtValue.setText("");
                                Toast.makeText(fragment.l(), "Invalid text format!", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(fragment.l(), "Invalid text format!", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(fragment.l(), "Invalid text format!", Toast.LENGTH_SHORT).show();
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
                Bitmap bmp = ((Document) view.getTag()).bitmap;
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
}
