package app.form.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.peldato.pplus2.R;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;

import app.action.ActionType;
import app.dao.FormAnswerDao;
import app.database.DatabaseInitializer;
import app.datepicker.DatePickerFragment;
import app.location2.CurrentLocation;
import app.model2.Comment;
import app.model2.Credentials;
import app.model2.Document;
import app.model2.Settings2;
import app.report.pdf.SyncUtils;
import app.survey.schema.ItemAnswerColumn;
import app.timepicker.TimePickerDialog2;
import app.util3.StringUtils;
import app.util4.DialogCallback;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * This class builds form item views and receives the date, time, click and dialog callbacks for
 * them. pendingValue carries the view a picker result is written to.
 */
public class ItemViewBuilder implements DialogCallback, View.OnClickListener, View.OnLongClickListener, DatePickerFragment.Callback, TimePickerDialog2.TimePickerListener, View.OnFocusChangeListener {
    
    public File imageFile = null;
    
    public int layoutWidth;
    public HashMap<Object, HashMap<String, String>> choiceProperties;
    public Fragment fragment;
    public DialogCallback changeListener;
    public Object pendingValue;
    public int pageIndex;
    public int itemIndex;
    public boolean editable2;
    public HashMap<String, Integer> alignmentCodes;
    
    public boolean showWarnings = false;
    public boolean hasWarning = false;

    /*
    UI Controls
     */
    public final View buildGroupView(Object dataGroup, Document formItem) {
        ArrayList<Comment> groupDataSource = (ArrayList<Comment>) dataGroup;

        final Object displayFieldsValue = formItem.extras.get("GROUP_DISPLAY_FIELDS");

        int columnWidth = 0;
        LinearLayout groupLayout = new LinearLayout(fragment.l());
        groupLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        groupLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (Comment dataItem : groupDataSource) {
            final LinearLayout itemLayout = new LinearLayout(fragment.l());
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
                                Document groupedNote0 = (Document) DatabaseInitializer.noteDao.getByKey(dataItem.key);
                                if (groupedNote0 != null) {
                                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                            -1, -1);
                                    TextView textView = new TextView(fragment.l());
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
                                TextView textView = new TextView(fragment.l());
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

                            TextView textView = new TextView(fragment.l());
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
                                Document groupedNote0 = (Document) DatabaseInitializer.noteDao.getByKey(dataItem.key);
                                if (groupedNote0 != null) {
                                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                            -1, -1);
                                    TextView textView = new TextView(fragment.l());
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

                            TextView textView = new TextView(fragment.l());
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
                        fragment.l());
                LinearLayout.LayoutParams gParams = new LinearLayout.LayoutParams(
                        -1, -1, 1.0f);
                groupedItemLayout.setOrientation(LinearLayout.VERTICAL);
                groupedItemLayout.setLayoutParams(gParams);

                boolean hasItem = false;
                final Document groupedNote = (Document) DatabaseInitializer.noteDao.findByKey(displayColumns[i]);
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
                TextView textView = new TextView(fragment.l());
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
        formAnswer.itemId = document.timestamp;
        FormAnswerDao answerDao = DatabaseInitializer.photoDao;
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ");
        query.append(answerDao.tableName);
        query.append(" WHERE ");
        StringUtils.appendColumn(ItemAnswerColumn.FORM_TRANSACTION_ID, query, " = ");
        StringUtils.appendValue(formAnswer.formTransactionId, query, " AND ");
        StringUtils.appendColumn(ItemAnswerColumn.CATEGORY_ID, query, " = ");
        StringUtils.appendValue(formAnswer.categoryId, query, " AND ");
        StringUtils.appendColumn(ItemAnswerColumn.PARENT_ITEM_ID, query, " = ");
        StringUtils.appendValue(formAnswer.itemId, query, " AND ");
        StringUtils.appendColumn(ItemAnswerColumn.ROW_NUMBER, query, " = ");
        query.append(String.valueOf(formAnswer.rowNumber));
        query.toString();
        answerDao.open();
        ArrayList<Settings2> value00 = null;
        try {
            // If the query fails, the stack trace is printed and value00 stays null, so the method
            // returns an empty list.
            value00 = answerDao.parseCursor(answerDao.db.rawQuery(query.toString(), null));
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
                Document document2 = (Document) DatabaseInitializer.noteDao.getByKey(formAnswer1.quota);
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
                    formAnswer1.itemId = document2.timestamp;
                    ArrayList<Settings2> attachments = DatabaseInitializer.photoDao.loadValues(formAnswer1);
                    if (attachments != null) {
                        for (Settings2 attachment : attachments) {
                            final Comment comment1 = new Comment();
                            Document document1 = (Document) DatabaseInitializer.noteDao.getByKey(attachment.quota);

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
                Document noteByKey = (Document) DatabaseInitializer.noteDao.getByKey(record.quota);
                String body = record.server;
                comment.timestamp = noteByKey.parentKey;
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
        if (itemDefinition.parentKey != 0L) {
            Document itemParentNote = (Document) DatabaseInitializer.noteDao.getByKey(itemDefinition.parentKey);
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
                    InputMethodManager imm = (InputMethodManager) fragment.p().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
        });
    }

    public boolean hasComments(Document document) {
        ArrayList<Credentials> comments = new ArrayList<>();
        comments = DatabaseInitializer.reminderDao.getByItemKey(document.timestamp);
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
}
