package app.form.view2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.peldato.pplus2.R;

import app.util3.StringUtils;
import app.database.DatabaseInitializer;
import app.model2.Document;
import app.picker.date.dialog.fragment.DatePickerCallback;
import app.time.picker.ui.dialog.TimePickerListener;
import widgets.dialog.core.model.ActionType;
import app.util4.DialogCallback;
import app.util4.DialogHelper;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Builds and updates the views of one form item, and receives its dialog, picker, click and focus
 * callbacks.
 */
public class ItemViewBuilder implements DialogCallback, View.OnClickListener, View.OnLongClickListener, DatePickerCallback, TimePickerListener, View.OnFocusChangeListener {
    public HashMap<Integer, String> answerTexts;
    public int pageIndex;
    public int itemIndex;
    public DialogCallback changeListener;
    public Fragment fragment;
    public DialogHelper dataHelper;
    public LayoutInflater inflater;
    public File imageFile = null;
    public Object pendingValue;
    public boolean showWarnings = false;
    public boolean hasWarning = false;

    public void attachImage(Uri selectedImageUri) {
        String strFile = null;
        Context context = fragment.p();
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
        Document item = (Document) DatabaseInitializer.ItemRepository.findById(itemId);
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
}
