/*
 * Drives one screen where the user fills in or views a single activity entry attached to an
 * attendance record and saves it to the local Room database. onCreate loads the activity template
 * (and the entry, if one is being edited), shows or hides each section (contacts, remarks, single-
 * and multi-select, number, photos, files) from the template's status codes, and fills the form
 * from an earlier entry when that entry falls inside the template's frequency period. Photos and
 * attachments arrive through onActivityResult and are stored as file rows at once, keyed by
 * activityItemId, while the form fields are written only by validateAndSave. onDestroy removes
 * photos left behind when the user leaves without saving. When the intent sets PARAM_CAN_SAVE to
 * false, the same screen runs read-only.
 */
package com.peldato.pplus2.activities.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.data.cache.room.model.FrequencyEntity;
import com.peldato.pplus2.R;
import com.peldato.pplus2.camera.CameraActivity;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.osa.ItemChip;
import app.setactivity.listeners.ActivityFilesLoadedCallback;
import app.setactivity.listeners.ActivityListCallback;
import app.setactivity.listeners.CameraPermissionClickListener;
import app.setactivity.listeners.ChoicesPickerClickListener;
import app.setactivity.listeners.CommaTokenWatcher;
import app.setactivity.listeners.ConfirmClickListener;
import app.setactivity.listeners.DeleteFileConfirmListener;
import app.setactivity.listeners.ExternalFileCallback;
import app.setactivity.listeners.GalleryPermissionClickListener;
import app.setactivity.listeners.InternalFileCallback;
import app.setactivity.listeners.ItemClickListener;
import app.setactivity.listeners.LocationUpdateCallback;
import app.setactivity.listeners.OpenFileCallback;
import app.setactivity.listeners.RemoveAttachmentClickListener;
import app.setactivity.listeners.RemoveViewClickListener;
import app.setactivity.listeners.SelectChoiceClickListener;
import app.setactivity.listeners.SubmitOnEnterListener;
import app.setactivity.listeners.ViewImageCallback;
import app.attendance.list.FileAttachmentAdapter;
import app.attendance.list.ImageGridAdapter;
import app.activity.requirement.RequirementChecker;
import app.util.FileUtils;
import app.attendance.model.Location;
import app.port.TimeProvider;
import app.attendance.usecase.GetItinerariesFlowUseCase;
import app.attendance.entry.ActivityTemplate;
import app.attendance.entry.AttendanceFile;
import app.attendance.entry.AttendanceIn;
import app.attendance.entry.AttendanceRecord;
import app.attendance.dao.EventDao;
import app.attendance.dao.AttendanceActivityDao;
import app.util.helpers.AppUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import pub.devrel.easypermissions.AppSettingsDialog;
import timber.log.Timber;
import pub.devrel.easypermissions.EasyPermissions;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.FlowLiveDataConversions;

/**
 * Also receives EasyPermissions callbacks, so a granted camera or storage request resumes the
 * action that asked for it.
 */
public class SetActivityDetailsActivity extends Hilt_SetActivityDetailsActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Its getItineraries() flow is turned into the liveData location stream in onCreate; nothing
     * else is read from it here.
     */
    @Inject
    public GetItinerariesFlowUseCase permissionHelper;
    /**
     * Starts as an empty MutableLiveData and is replaced in onCreate; validateAndSave reads only
     * its latest value, so a save made before any location arrives stores null coordinates.
     */
    public LiveData<Location> liveData = new MutableLiveData<>();

    /**
     * Consulted once in onCreate to decide whether a new entry has nothing to fill in and can be
     * saved at once.
     */
    @Inject
    public RequirementChecker itemRules;

    /**
     * Guards against a second save while one is running: set by the save menu item, reset by every
     * failed validation, and left set on success because the screen finishes.
     */
    public boolean saving = false;
    public Toolbar toolbar;
    public ConstraintLayout parentLayout;
    public LinearLayout contactLayout;
    public LinearLayout remarksLayout;
    public LinearLayout imageLayout;

    public TextView activityNameView;
    public TextView photoRequiredView;
    public ChipGroup contactChips;
    public RecyclerView imageGrid;
    public RecyclerView fileGrid;
    public TextView contactsLabel;
    public AutoCompleteTextView contactInput;
    public TextInputLayout remarksInputLayout;
    public TextInputEditText remarksInput;
    public LinearLayout singleSelectLayout;
    public TextView singleSelectLabel;
    public TextView singleSelectChoice;
    public LinearLayout multiSelectLayout;
    public TextView multiSelectLabel;
    public ChipGroup multiSelectChips;
    public Button multiSelectAddButton;
    public LinearLayout numericLayout;
    public TextInputLayout numericInputLayout;
    public TextInputEditText numericInput;
    public Button addPhotoButton;
    public Button addFileButton;
    public static final String[] STORAGE_PERMISSIONS =
            {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public LinearLayout fileLayout;
    public TextView fileRequiredView;
    /**
     * Both adapters stay null when their section is hidden, which is why onBackPressed, onDestroy
     * and the read-only block test them before use.
     */
    public ImageGridAdapter photoAdapter;
    public FileAttachmentAdapter fileAdapter;

    @Inject
    public PplusDb database2;
    @Inject
    public TimeProvider timeProvider;

    /**
     * Created at the end of onCreate under app storage: finished photos go to imagesDir, camera
     * output is read from imageCacheDir, and copied attachments go to filesDir.
     */
    public File imagesDir;
    public File imageCacheDir;
    public File filesDir;

    public ActivityTemplate activity;
    public AttendanceIn activityItem;
    /**
     * Read from intent extras with -1 meaning not supplied; an existing entry's activityId
     * replaces the extra in onCreate.
     */
    public long activityId;
    public long attendanceInId;
    /**
     * -1 means a new entry; onCreate (or validateAndSave on the save-only path) replaces it with
     * the next free id so photos and files can be linked before the entry row exists.
     */
    public long activityItemId;
    /**
     * Id looked up by the name "txn_activity_item" and stored in every file row, alongside
     * activityItemId, to tie the file to the entry table.
     */
    public long itemTxnId = -1;

    /**
     * Bytes already attached; the attachment check adds the new file's size to it before comparing
     * against the template's total limit.
     */
    public long totalFileSize = 0;
    /**
     * Index into the template's single-select choice list; null means nothing chosen, which fails
     * validation when the choice is required.
     */
    public Integer singleSelectIndex = null;

    /**
     * Set only after a successful insert so onDestroy knows not to discard photos.
     */
    public boolean saved = false;
    /**
     * File names of photos captured during this visit; for an existing entry, onDestroy deletes
     * only these when leaving unsaved.
     */
    public final ArrayList<String> takenPhotos = new ArrayList<>();


    /**
     * The extra defaults to true, so the screen is editable unless the caller explicitly passes
     * false.
     */
    public final boolean canSave() {
        return getIntent().getBooleanExtra("PARAM_CAN_SAVE", true);
    }

    /**
     * Blank or whitespace-only text is ignored; otherwise the trimmed text becomes a chip and the
     * input is cleared, so calling this again on the same input adds nothing.
     */
    public final void addContact(String text) {
        if (text.trim().length() == 0) { return; }

        ItemChip<String> chip = new ItemChip<>(this, text.trim());
        // In read-only mode the chip gets no close icon, so contacts cannot be removed.
        if (canSave()) {
            chip.setOnCloseIconClickListener(new RemoveAttachmentClickListener(this, chip));
        } else {
            chip.setCloseIconVisible(false);
        }
        contactChips.addView(chip);

        contactInput.setText("");
    }

    /**
     * Same trimming and blank check as addContact, but the multi-select has no text input to clear
     * and uses a different remove listener.
     */
    public final void addMultiSelectChip(String newChoice) {
        if (newChoice.trim().length() == 0) { return; }

        ItemChip<String> chip = new ItemChip<>(this, newChoice.trim());
        if (canSave()) {
            chip.setOnCloseIconClickListener(new RemoveViewClickListener(this, chip));
        } else {
            chip.setCloseIconVisible(false);
        }
        multiSelectChips.addView(chip);
    }

    /**
     * The button is disabled first so a double tap cannot launch the camera twice; onResume
     * enables it again after the camera returns.
     */
    public final void capturePhoto() {
        addPhotoButton.setEnabled(false);
        // Example: with a maximum of 3 and 3 photos shown, the camera is not opened and the button
        // is re-enabled straight away.
        if (photoAdapter.getItemCount() < activity.getMaxPictureCount()) {
            AppUtils.hideKeyboard(addPhotoButton);

            String filePrefix = activity.getActivityCode();

            // The activity code becomes the photo file-name prefix; without it no camera is
            // started and the button stays disabled until onResume.
            if (filePrefix != null) {
                Intent camera = new Intent(this, CameraActivity.class)
                        .putExtra("paramFilePrefix", filePrefix)
                        .putExtra("paramDirectory", "activities/images")
                        .putExtra("paramFrontCam", false);
                // Request code 300 routes the result to the camera branch of onActivityResult.
                startActivityForResult(camera, 300);
            } else {
                Snackbar.make(addPhotoButton, R.string.something_went_wrong,
                        Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(parentLayout, R.string.maximum_number_of_photos_reached,
                    Snackbar.LENGTH_SHORT).show();
            addPhotoButton.setEnabled(true);
        }
    }

    /**
     * Joins chip texts with ", ". Example: chips "Ann" and "Bob" build "Ann, Bob, ", and dropping
     * the last two characters gives "Ann, Bob"; no chips gives null rather than an empty string.
     */
    public final String getContactsText() {
        StringBuilder contacts = new StringBuilder();
        if (contactChips.getChildCount() == 0) {
            return null;
        }

        for (int i = 0; i < contactChips.getChildCount(); i++) {
            contacts.append(((ItemChip) contactChips.getChildAt(i)).getItem().toString());
            contacts.append(", ");
        }

        if (contacts.length() > 2) {
            // remove last comma
            contacts.setLength(contacts.length() - 2);
        }

        if (contacts.length() == 0) {
            return null;
        }

        return contacts.toString();
    }

    /**
     * Disables the button for the same double-tap reason as capturePhoto and opens a system
     * chooser for one file of any type, answered under request code 301.
     */
    public final void pickFile() {
        addFileButton.setEnabled(false);
        // Example: with a maximum of 2 files and 2 shown, the chooser is not opened and the button
        // is re-enabled at once.
        if (fileAdapter.getItemCount() < activity.getMaxFileCount()) {
            Intent chooseFile;
            Intent intent;
            chooseFile = new Intent();
            chooseFile.setType("*/*");
            chooseFile.setAction(Intent.ACTION_GET_CONTENT);
            chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent = Intent.createChooser(chooseFile, "Select File");
            startActivityForResult(intent, 301);
        } else {
            Snackbar.make(addFileButton, R.string.max_number_of_files_reached,
                    Snackbar.LENGTH_LONG).show();
            addFileButton.setEnabled(true);
        }
    }

    /**
     * Builds the stored multi-select answer the same way as getContactsText, so two chips "A" and
     * "B" give "A, B" and no chips give null.
     */
    public final String getMultiSelectText() {
        StringBuilder result = new StringBuilder();
        if (multiSelectChips.getChildCount() == 0) {
            return null; // nothing selected
        }

        for (int i = 0; i < multiSelectChips.getChildCount(); i++) {
            result.append(((ItemChip) multiSelectChips.getChildAt(i)).getItem().toString());
            result.append(", ");
        }

        if (result.length() > 2) {
            // remove last comma
            result.setLength(result.length() - 2);
        }

        if (result.length() == 0) {
            return null;
        }

        return result.toString();
    }


    /**
     * Returns null for an empty field and also when parsing fails, so an unreadable number counts
     * as missing in validation.
     */
    public final Double getNumericValue() {
        String numericString = numericInput.getText().toString().trim();
        if (numericString.length() == 0) {
            return null;
        }

        Double numericValue = null;
        try {
            // Grouping commas are stripped before parsing so that text written by fillFromItem
            // reads back. Example: "1,234.5" becomes "1234.5" and parses to 1234.5.
            numericString = numericString.replaceAll(",", "");
            numericValue = Double.parseDouble(numericString);
        } catch (NumberFormatException | NullPointerException ex) {
            Timber.e(ex);
        }
        return numericValue;
    }

    /**
     * Trimmed remarks, with empty text mapped to null so an empty field is stored as null and
     * fails the required check.
     */
    public final String getRemarksText() {
        String remarks = remarksInput.getText().toString().trim();
        if (remarks.length() == 0) {
            return null;
        }

        return remarks;
    }

    /**
     * Decides whether a saved entry still counts for the current period by comparing the creation
     * time of its attendance record with the period containing the current time.
     */
    public final Boolean isWithinFrequency(FrequencyEntity frequencyEntity, AttendanceIn item) {

        Boolean validForThisPeriod;
        validForThisPeriod = false;

        // The entry's attendance record supplies the date; without a saved record the entry never
        // counts.
        AttendanceRecord attendanceItem = database2.attendanceDao().getRecordById(item.getAttendanceInId());
        if (attendanceItem == null) { return false; } // item not valid without a saved timesheet entry

        Date savedSystemTime = AppUtils.parseDate(attendanceItem.getCreatedDate(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The current time comes from the injected TimeProvider rather than the device clock.
        Date today = timeProvider.getCurrentTime().getDate();

        if (savedSystemTime == null) { return false; } // unparsable date

        // The week's first day is a stored setting, falling back to "-1" when none is saved, and
        // is passed as text to the week helpers.
        String startOfTheWeek = database2.settingsDao().getSettingValue("START_OF_THE_WEEK", "-1");

        // DAILY compares calendar days; the other codes test whether the record date lies between
        // the start and end of the week, month, quarter or year that contains today.
        if (frequencyEntity.getCode().equals("DAILY")) {
            validForThisPeriod = AppUtils.isSameDay(savedSystemTime, today);
        } else if (frequencyEntity.getCode().equals("WEEKLY")) {
            Date becomes = AppUtils.startOfWeek(today, startOfTheWeek);
            Date expires = AppUtils.endOfWeek(today, startOfTheWeek);
            validForThisPeriod = AppUtils.isBetweenDates(savedSystemTime, becomes, expires);
        } else if (frequencyEntity.getCode().equals("MONTHLY")) {
            Date becomes = AppUtils.startOfMonth(today);
            Date expires = AppUtils.endOfMonth(today);
            validForThisPeriod = AppUtils.isBetweenDates(savedSystemTime, becomes, expires);
        } else if (frequencyEntity.getCode().equals("QUARTERLY")) {
            Date becomes = AppUtils.startOfQuarter(today);
            Date expires = AppUtils.endOfQuarter(today);
            validForThisPeriod = AppUtils.isBetweenDates(savedSystemTime, becomes, expires);
        } else if (frequencyEntity.getCode().equals("YEARLY")) {
            Date becomes = AppUtils.startOfYear(today);
            Date expires = AppUtils.endOfYear(today);
            validForThisPeriod = AppUtils.isBetweenDates(savedSystemTime, becomes, expires);
        } else {
            // Any other frequency code keeps the entry regardless of date.
            validForThisPeriod = true; // unknown frequency, use the item
        }

        return validForThisPeriod;
    }

    /**
     * After a permanent denial the system will no longer prompt, so the app settings screen is
     * offered instead.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Runs the checks in a fixed order and reports only the first failure; when all pass it writes
     * the entry and closes the screen with RESULT_OK.
     */
    public final void validateAndSave() {

        // Text still typed in the contact box is turned into a chip first, so it counts towards
        // the required check and is saved.
        addContact(contactInput.getText().toString());

        // Each failed check also clears saving so the save menu item works again.
        boolean valid = true;
        if (activity == null) {
            Snackbar.make(parentLayout, "Activity error",
                    Snackbar.LENGTH_SHORT).show();
            saving = false;
            valid = false;
        } else if (activity.getHasContacts() == 2 && getContactsText() == null) {
            Snackbar.make(parentLayout, "Contacts is required",
                    Snackbar.LENGTH_SHORT).show();
            saving = false;
            valid = false;
        } else if (activity.getHasRemarks() == 2 && getRemarksText() == null) {

            Snackbar.make(parentLayout, "Remarks is required", Snackbar.LENGTH_SHORT).show();
            saving = false;
            valid = false;
        } else if (activity.getSingleSelectStatus() == 2 && singleSelectIndex == null) {
            Snackbar.make(parentLayout, activity.getSingleSelectLabel() + " is required",
                    Snackbar.LENGTH_SHORT).show();
            saving = false;
            valid = false;
        } else if (activity.getNumericStatus() == 2 && getNumericValue() == null) {
            Snackbar.make(parentLayout, activity.getNumericLabel() + " is required",
                    Snackbar.LENGTH_SHORT).show();
            saving = false;
            valid = false;
        } else {
            String choices;
            // A required multi-select only counts when the template has choices, matching
            // onCreate, which hides the section when the choice list is empty.
            if (activity.getMultiSelectStatus() == 2
                    && (choices = activity.getMultiSelectChoices()) != null
                    && choices.length() > 0 && getMultiSelectText() == null) {
                Snackbar.make(parentLayout, activity.getMultiSelectLabel() + " is required",
                        Snackbar.LENGTH_SHORT).show();
                saving = false;
                valid = false;
            } else {
                // Photo and file minimums are checked one after the other; the file check runs
                // only if the photo check passed.
                if (activity.getHasPictures() == 2) {
                    int minPictures = activity.getMinPictureCount();
                    if (photoAdapter.getItemCount() < minPictures) {
                        Snackbar.make(activityNameView, "You need at least " +
                                minPictures +
                                " picture(s)", Snackbar.LENGTH_SHORT).show();
                        saving = false;
                        valid = false;
                    }
                }
                if (valid && activity.getHasFiles() == 2) {
                    int minFiles = activity.getMinFileCount();
                    if (fileAdapter.getItemCount() < minFiles) {
                        Snackbar.make(activityNameView, "You need at least " +
                                activity.getMinFileCount() +
                                " file(s)", Snackbar.LENGTH_SHORT).show();
                        saving = false;
                        valid = false;
                    }
                }
            }
        }

        // Reaching here means every required field is filled and saving is still true.
        if (valid) {
            EventDao dao = database2.eventDao();

            // Only the save-only path in onCreate can arrive here with no id, since onCreate
            // otherwise assigns one.
            if (activityItemId == -1) {
                activityItemId = database2.eventDao().nextActivityItemId();
            }

            AttendanceIn item;
            // An existing row is updated in place; when none exists a new AttendanceIn is built
            // with empty contacts and remarks, the current location and now as both created and
            // modified time.
            item = database2.eventDao().findEventItem(activityItemId);

            String now = timeProvider.getCurrentTime().format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // Location fields stay null when no location update has arrived yet.
            Location location = liveData.getValue();
            Double latitude = null;
            Double longitude = null;
            String nameOfPlace = null;
            if (location != null) {
                nameOfPlace = location.address;
                latitude = location.latitude;
                longitude = location.longitude;
            }
            if (item == null) {
                item = new AttendanceIn(
                        activityItemId,
                        0,
                        attendanceInId,
                        activityId,
                        "",
                        "",
                        latitude,
                        longitude,
                        nameOfPlace,
                        1,
                        now,
                        now,
                        1
                );
            }

            // Answers are always overwritten from the form, so a cleared field stores null even if
            // the row had a value.
            item.setContacts(getContactsText());
            item.setRemarks(getRemarksText());
            item.setSingleSelectAnswer(singleSelectIndex); // selected item index in the array
            item.setNumericAnswer(getNumericValue()); // will set it to null if empty
            item.setMultiSelectAnswers(getMultiSelectText());
            item.setModifiedDate(now);

            // insert the item inside a transaction
            AttendanceActivityDao daoImpl = (AttendanceActivityDao) dao;
            // The insert runs inside an explicit transaction; endTransaction in finally commits
            // only if setTransactionSuccessful was reached, so an exception from the insert rolls
            // it back.
            daoImpl.db.assertNotSuspendingTransaction();
            daoImpl.db.beginTransaction();
            try {
                daoImpl.__insertionAdapterOfTxnItem.insert(item);
                daoImpl.db.setTransactionSuccessful();
            } finally {
                daoImpl.db.endTransaction();
            }
            // saved must be set before finish so onDestroy keeps the photos.
            setResult(RESULT_OK);
            saved = true;

            finish();
        }
    }

    /**
     * Copies a stored entry into the form for each section that is not hidden; null arguments do
     * nothing.
     */
    public final void fillFromItem(ActivityTemplate activity, AttendanceIn item) {
        if (activity == null || item == null) { return; }

        if (activity.getHasContacts() != 0) {
            if (item.getContacts() != null && item.getContacts().length() > 0) {
                // This pattern matches a bare comma among its alternatives. Example: "Ann, Bob"
                // splits into "Ann" and " Bob", and addContact trims the second to "Bob".
                String[] contacts = item.getContacts().split("/(, )|(,)|\\n/gm");
                for (String contact : contacts) {
                    addContact(contact);
                }
            }
        }

        if (activity.getHasRemarks() != 0) {
            // remarks
            if (item.getRemarks() != null && item.getRemarks().length() > 0) {
                remarksInput.setText(item.getRemarks());
            }
        }

        if (activity.getSingleSelectStatus() != 0) {
            // Without choices or a saved answer the label shows the "none selected" text.
            if (activity.getSingleSelectChoices() == null || item.getSingleSelectAnswer() == null) {
                // no item
                singleSelectChoice.setText(R.string.none_selected);
            } else {
                int selectedItem = item.getSingleSelectAnswer();
                // Example: choices "Red, Green,Blue" split into Red, Green and Blue, so a saved
                // answer of 1 shows "Green".
                String[] entries = activity.getSingleSelectChoices().split("(, )|(,)|\\n");

                // An index outside the choice list leaves the label unchanged.
                if (selectedItem >= 0 && selectedItem < entries.length) {
                    singleSelectChoice.setText(entries[selectedItem]);
                }
            }
        }

        if (activity.getMultiSelectStatus() != 0) {
            if (item.getMultiSelectAnswers() != null && item.getMultiSelectAnswers().length() > 0) {
                String[] choices = item.getMultiSelectAnswers().split("/(, )|(,)|\\n/gm");
                for (String choice : choices) {
                    addMultiSelectChip(choice);
                }
            }
        }

        if (activity.getNumericStatus() != 0) {
            if (item.getNumericAnswer() != null) {
                String value = "";
                // Whole numbers are shown with US grouping and fractions as plain text. Example:
                // 1234.0 shows "1,234" and 12.5 shows "12.5"; getNumericValue strips the comma
                // again on save.
                if (item.getNumericAnswer() % 1 == 0.0) {
                    // always fill the text view with a comma separated whole number
                    value = (new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US))).format(item.getNumericAnswer());
                } else {
                    value = item.getNumericAnswer().toString();
                }
                numericInput.setText(value);
            }
        }
    }

    /**
     * fileType 1 picks the photo wording and any other value the attachment wording; the confirm
     * listener receives the same type, and cancel just closes the dialog.
     */
    public final void confirmDelete(AttendanceFile file, int fileType) {
        String message;
        if (fileType == 1) {
            message = getString(R.string.activity_delete_photo_confirmation);
        } else {
            message = getString(R.string.activity_attachment_confirmation);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DeleteFileConfirmListener(this, file, fileType));
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog alert = builder.create();
        AppUtils.showDialog(this, alert);
    }

    /**
     * Request codes match the startActivityForResult codes: 300 retries capturePhoto and 301
     * retries pickFile once permission arrives.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 300:
                capturePhoto();
                break;
            case 301:
                pickFile();
                break;
        }
    }

    /**
     * Handles four request codes: 300 camera photo, 301 chosen attachment, 302 single-select pick
     * and 303 multi-select pick; any other code only reaches super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Cancelled or empty results are ignored, and the button is re-enabled by onResume.
            case 300:
                // result of the camera activity
                if (resultCode == RESULT_OK && intent != null) {
                    // The camera reports only a file name; the file itself is expected in
                    // imageCacheDir.
                    String thumbFileName = intent.getStringExtra("resultFilename");
                    if (thumbFileName == null) {
                        return;
                    }

                    try {
                        File sourceMedia = new File(imageCacheDir, thumbFileName);
                        File destinationMedia = new File(imagesDir, thumbFileName);
                        // The size limit is 1024 times the stored setting. Example: the default
                        // 200 gives a 204800 target before the result is copied into imagesDir.
                        File result = FileUtils.compressImage(this, sourceMedia,
                                1024 * database2.settingsDao().getIntSetting("ACTIVITY_IMAGE_MAX_FILE_SIZE", 200));
                        FileUtils.copyFile(result, destinationMedia);
                        // The cache directory is removed after the copy so captured originals do
                        // not pile up.
                        FileUtils.delete(imageCacheDir);
                    } catch (IOException ex) {
                        Timber.e(ex);
                        Snackbar.make(addPhotoButton,
                                R.string.photo_capture_error_please_try_again,
                                Snackbar.LENGTH_SHORT).show();
                        // On an IO failure no file row is written, so the photo does not appear in
                        // the grid.
                        break;
                    }

                    String now = timeProvider.getCurrentTime().format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    // The field after the two names is 1 for photos and 2 for attachments;
                    // onCreate observes each type separately to fill the two grids.
                    AttendanceFile newFile = new AttendanceFile(
                            0,
                            itemTxnId,
                            activityItemId,
                            "code",
                            0,
                            thumbFileName,
                            thumbFileName,
                            1,
                            1,
                            now,
                            now,
                            1
                    );

                    // The row is saved before the entry itself, which is why onDestroy cleans up
                    // photos of an unsaved visit.
                    database2.fileDao().saveEntry(newFile);
                    // Recorded so onDestroy can tell this visit's photos from those already saved
                    // with an existing entry.
                    takenPhotos.add(thumbFileName);
                }
                break;
            case 301:
                // result of the chooser for attachments
                if (resultCode == RESULT_OK && intent != null) {
                    String originalFileName;
                    String destinationFileName;

                    // The chooser returns a content URI; a null display name aborts with an error
                    // message.
                    Uri fileUri = intent.getData();
                    originalFileName = FileUtils.getFileName(this, fileUri);

                    if (originalFileName == null) {
                        Snackbar.make(addFileButton,
                                R.string.error_retrieving_file,
                                Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    // Only the last path segment is kept in case the name contains directories.
                    originalFileName = new File(originalFileName).getName();

                    // A 17-digit timestamp prefix keeps names apart. Example: "report.pdf" is
                    // stored as the timestamp, an underscore, then "report.pdf".
                    String timestamp = timeProvider.getCurrentTime().format("yyyyMMddHHmmssSSS");

                    destinationFileName = timestamp + "_" + originalFileName;

                    // The size is read from the provider's OpenableColumns.SIZE column before any
                    // copy is made.
                    Cursor returnCursor =
                            getApplicationContext()
                                    .getContentResolver()
                                    .query(fileUri, null,
                                            null, null, null);

                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    returnCursor.moveToFirst();
                    // If the size cannot be read it stays 0, and the limit checks below then pass.
                    long attachmentSize = 0;
                    try {
                        attachmentSize = returnCursor.getLong(sizeIndex);
                    } catch (RuntimeException ex) {
                        Timber.e(ex);
                    }
                    returnCursor.close();

                    // Limits are in units of 1024 bytes. Example: a maximum of 500 allows up to
                    // 512000 bytes, so a 600000-byte file is rejected.
                    if (attachmentSize > (long) 1024 * activity.getMaxFileSize()) {
                        // single file size is too big
                        Snackbar.make(addFileButton,
                                R.string.file_is_too_large,
                                Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    // Example: with 400000 bytes already attached and a total limit of 1000
                    // (1024000 bytes), a 700000-byte file is rejected.
                    if (attachmentSize + totalFileSize > (long) 1024 * activity.getFileTotalSize()) {
                        // total file size reached
                        Snackbar.make(addFileButton,
                                R.string.total_file_size_limit_reached,
                                Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    // The file is copied into app storage so it stays available after the
                    // chooser's URI permission ends.
                    File thumbsFile = new File(filesDir, destinationFileName);

                    try {
                        FileUtils.copyFromUri(this, fileUri, thumbsFile);
                    } catch (IOException ex) {
                        Timber.e(ex);
                        Snackbar.make(addFileButton,
                                R.string.error_retrieving_file,
                                Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    String now = timeProvider.getCurrentTime().format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    // Same row layout as a photo but with type 2, so the file grid's observer
                    // picks it up.
                    AttendanceFile newFile = new AttendanceFile(
                            0,
                            itemTxnId,
                            activityItemId,
                            "code",
                            0,
                            destinationFileName,
                            destinationFileName,
                            2,
                            1,
                            now,
                            now,
                            1
                    );
                    database2.attendanceDao().saveRecordRange(newFile);
                }
                break;
            case 302:
                // item selected
                if (resultCode == RESULT_OK && intent != null) {
                    // Both the position and the text must be present; otherwise the previous
                    // choice stays.
                    int position = intent.getIntExtra("RESULT_POS", -1);
                    String text = intent.getStringExtra("RESULT_TEXT");
                    if (position == -1 || text == null) { return; }
                    singleSelectIndex = position;
                    singleSelectChoice.setText(text);
                }
                break;
            case 303:
                if (resultCode == RESULT_OK && intent != null) {
                    String[] selections = intent.getStringArrayExtra("RESULT_SELECTED");
                    // remove previous choices
                    multiSelectChips.removeAllViews();

                    // The chips are cleared before this check, so a result with no selections
                    // leaves the multi-select empty.
                    if (selections == null) { return; }

                    for (String choice : selections) {
                        addMultiSelectChip(choice);
                    }
                }
                break;
        }
    }

    /**
     * Hides the keyboard, then asks for confirmation before leaving, with a different dialog
     * depending on whether anything has been entered.
     */
    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(toolbar);

        // Read-only screens call the normal back handling here.
        if (!canSave()) {
            super.onBackPressed();
        }

        // Empty means no contact text, no remarks and no photos or files in either grid; a missing
        // grid counts as empty.
        if (contactInput.getText().toString().trim().equals("")
                && remarksInput.getText().toString().trim().equals("")
                && (photoAdapter == null
                || photoAdapter.getItemCount() == 0)
                && (fileAdapter == null
                || fileAdapter.getItemCount() == 0))
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert_dismiss_confirmation_title);
            builder.setMessage(R.string.alert_dismiss_confirmation_body);
            // Confirming bypasses this override and runs the default back handling directly.
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> SetActivityDetailsActivity.super.onBackPressed());
            builder.setNegativeButton(getString(R.string.cancel), null);
            AlertDialog alert = builder.create();
            AppUtils.showDialog(this, alert);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert_break_title);
            builder.setMessage(R.string.activity_back_confirmation_body);
            // ConfirmClickListener receives this screen and handles the confirmed break.
            builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this));
            builder.setNegativeButton(getString(R.string.cancel), null);
            AlertDialog alert = builder.create();
            AppUtils.showDialog(this, alert);
        }
    }

    /**
     * Order matters: views are bound first, then the template and entry are loaded, then each
     * section is configured, and finally the form is filled from a stored entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activity_details);

        toolbar = findViewById(R.id.tbActivityDetails);
        parentLayout = findViewById(R.id.clParentLayout);
        contactLayout = findViewById(R.id.llActivityContact);
        remarksLayout = findViewById(R.id.llActivityRemarks);
        imageLayout = findViewById(R.id.llActivityImage);


        activityNameView = findViewById(R.id.tvActivityName);
        photoRequiredView = findViewById(R.id.tvPhotoRequired);
        imageGrid = findViewById(R.id.recyclerImageGrid);
        contactsLabel = findViewById(R.id.tvContacts);
        contactInput = findViewById(R.id.actvActivityContact);
        remarksInputLayout = findViewById(R.id.tilActivityRemarks);
        remarksInput = findViewById(R.id.tetActivityRemarks);
        singleSelectLayout = findViewById(R.id.llSingleSelect);
        singleSelectLabel = findViewById(R.id.tvSingleSelectLabel);
        singleSelectChoice = findViewById(R.id.tvSingleSelectChoice);
        multiSelectLayout = findViewById(R.id.llMultiSelect);
        multiSelectLabel = findViewById(R.id.tvMultiSelectLabel);
        multiSelectChips = findViewById(R.id.chipGroupMultiSelect);
        multiSelectAddButton = findViewById(R.id.bMultiSelectAdd);
        numericLayout = findViewById(R.id.llNumeric);
        numericInputLayout = findViewById(R.id.tilNumeric);
        numericInput = findViewById(R.id.etNumeric);
        addPhotoButton = findViewById(R.id.btnAddPhoto);
        contactChips = findViewById(R.id.chipGroupActivityDetails);
        fileRequiredView = findViewById(R.id.tvFileRequired);
        fileGrid = findViewById(R.id.recyclerFileGrid);
        addFileButton = findViewById(R.id.btnAddFile);
        fileLayout = findViewById(R.id.llActivityFile);

        // Looked up before any file rows are observed or written, since every row uses it as a
        // key.
        itemTxnId = database2.fileDao().findIdByName("txn_activity_item");
        // Observing with this screen as owner keeps the location stream active only while the
        // screen is alive.
        liveData = FlowLiveDataConversions.asLiveData(permissionHelper.getItineraries());
        liveData.observe(this, LocationUpdateCallback.INSTANCE);

        Intent activityDetailsIntent = getIntent();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.activity_details);

        // Each extra defaults to -1, meaning not given.
        activityId = activityDetailsIntent.getLongExtra("selectedActivityId", -1);
        attendanceInId = activityDetailsIntent.getLongExtra("selectedAttendanceInId", -1);
        activityItemId = activityDetailsIntent.getLongExtra("selectedActivityItemId", -1);

        // When editing, the entry's own activityId overrides the extra.
        if (activityItemId != -1) {
            activityItem = database2.eventDao().findEventItem(activityItemId);
            activityId = activityItem.getActivityId();
        }

        if (activityId != -1) {
            activity = database2.eventDao().findEvent(activityId);
        }

        // Without a template nothing can be shown, so the screen closes with a message.
        if (activity == null) {
            AppUtils.showMessage(this, "Unable to view activity");
            finish();
            return;
        } else if (activityItemId == -1 && itemRules.isActivityEmpty(activity)) {
            // save only
            validateAndSave();
            // A new entry whose template has nothing to fill in is saved directly; the return
            // skips all view setup.
            return;
        } else if (activityItemId == -1) {
            // A new entry gets its id now so photos and files taken before saving can reference
            // it.
            activityItemId = database2.eventDao().nextActivityItemId();
        }

        if (activity != null) {
            activityNameView.setText(activity.getActivityName());

            // Status 0 hides the section; otherwise any chips from an earlier setup are cleared
            // before filling.
            if (activity.getHasContacts() == 0) {
                contactLayout.setVisibility(View.GONE);
            } else {
                contactLayout.setVisibility(View.VISIBLE);
                contactChips.removeAllViews();

                if (activity.getHasContacts() == 2) {
                    contactsLabel.setText("Contacts (Required)");
                }

                // contacts of all saved items feed the autocomplete
                List<String> contactList;
                AttendanceActivityDao eventDao = (AttendanceActivityDao) database2.eventDao();
                // SQLite GROUP_CONCAT joins the contacts of every saved entry with commas into one
                // string. Example: rows "Ann" and "Bob" give "Ann,Bob", which the split below
                // turns into two suggestions.
                RoomSQLiteQuery contactsQuery = RoomSQLiteQuery.acquire("SELECT GROUP_CONCAT(contacts) FROM txn_activity_item", 0);
                eventDao.db.assertNotSuspendingTransaction();
                Cursor contactsCursor = DBUtil.query(eventDao.db, contactsQuery, false, null);
                String contactListText;
                try {
                    if (contactsCursor.moveToFirst()) {
                        contactListText = contactsCursor.getString(0);
                    } else {
                        contactListText = null;
                    }
                } finally {
                    contactsCursor.close();
                    contactsQuery.release();
                }
                // No saved contacts gives an empty suggestion list rather than null.
                if (contactListText == null) {
                    contactList = new ArrayList<>();
                } else {
                    String[] contacts = contactListText.split("/(, )|(,)|\\n/gm");
                    contactList = Arrays.asList(contacts);
                }

                // Duplicates are dropped while keeping first-seen order for the autocomplete list.
                List<String> contactListDistinct = new ArrayList<>();
                for (final String contact : contactList) {
                    if (!contactListDistinct.contains(contact)) {
                        contactListDistinct.add(contact);
                    }
                }

                ArrayAdapter<String> contactListAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_list_item_1, contactListDistinct);
                contactInput.setAdapter(contactListAdapter);
                // Picking a suggestion, pressing the editor action and typing a comma are each
                // handled by their own listener, all receiving this screen.
                contactInput.setOnItemClickListener(new ItemClickListener(this));
                contactInput.setOnEditorActionListener(new SubmitOnEnterListener(this));
                contactInput.addTextChangedListener(new CommaTokenWatcher(this));
            }

            if (activity.getHasRemarks() == 0) {
                remarksLayout.setVisibility(View.GONE);
            } else {
                remarksLayout.setVisibility(View.VISIBLE);
                if (activity.getHasRemarks() == 2) {
                    remarksInputLayout.setHint("Remarks (Required)");
                }
            }

            if (activity.getNumericStatus() == 0) {
                numericLayout.setVisibility(View.GONE);
            } else {
                numericLayout.setVisibility(View.VISIBLE);
                if (activity.getNumericStatus() == 2) {
                    numericInputLayout.setHint(activity.getNumericLabel() + " (Required)");
                } else {
                    numericInputLayout.setHint(activity.getNumericLabel()); // optional
                }
            }

            if (activity.getMultiSelectStatus() == 0) {
                multiSelectLayout.setVisibility(View.GONE);
            } else {
                multiSelectLayout.setVisibility(View.VISIBLE);

                if (activity.getMultiSelectStatus() == 2) {
                    multiSelectLabel.setText(activity.getMultiSelectLabel()
                            + " (Required)");
                } else {
                    multiSelectLabel.setText(activity.getMultiSelectLabel());
                }

                multiSelectChips.removeAllViews();
                if (activity.getMultiSelectStatus() == 2) {
                    multiSelectLabel.setText(activity.getMultiSelectLabel()
                            + " (Required)");
                } else {
                    multiSelectLabel.setText(activity.getMultiSelectLabel());
                }

                // A multi-select without choices is hidden even when its status asks for it,
                // matching the skip in validateAndSave.
                if (activity.getMultiSelectChoices() == null || activity.getMultiSelectChoices().length() == 0) {
                    multiSelectLayout.setVisibility(View.GONE);
                }

                multiSelectAddButton.setOnClickListener(new ChoicesPickerClickListener(this, activity));
            }

            if (activity.getHasPictures() == 0) {
                // no image section
                imageLayout.setVisibility(View.GONE);
                addPhotoButton.setVisibility(View.GONE);
            } else {
                imageLayout.setVisibility(View.VISIBLE);
                addPhotoButton.setVisibility(View.VISIBLE);

                // The "photos required" text is shown only when photos are required and the
                // minimum is above zero.
                if (activity.getHasPictures() == 2 && activity.getMinPictureCount() > 0) {
                    photoRequiredView.setText(R.string.photos_required);
                }

                imageGrid.setHasFixedSize(false);
                photoAdapter = new ImageGridAdapter(
                        SetActivityDetailsActivity.this,
                        new ViewImageCallback(this),
                        new ExternalFileCallback(this));
                imageGrid.setAdapter(photoAdapter);

                // Observing photo rows (type 1) for this entry keeps the grid in step with inserts
                // from onActivityResult and deletes from the confirm dialog.
                database2.fileDao()
                        .observeEntriesInRange(itemTxnId, activityItemId, 1)
                        .observe(this, new ActivityListCallback(this));
                addPhotoButton.setOnClickListener(new CameraPermissionClickListener(this));
            }

            // The file section is shown or hidden by the maximum file count, while its required
            // text depends on hasFiles.
            if (activity.getMaxFileCount() == 0) {
                // no file section
                fileLayout.setVisibility(View.GONE);
                addFileButton.setVisibility(View.GONE);
            } else {
                fileLayout.setVisibility(View.VISIBLE);
                addFileButton.setVisibility(View.VISIBLE);

                if (activity.getHasFiles() == 2) {
                    fileRequiredView.setText(R.string.files_required);
                }
                fileGrid.setHasFixedSize(false);
                fileAdapter = new FileAttachmentAdapter(
                        SetActivityDetailsActivity.this,
                        new OpenFileCallback(this),
                        new InternalFileCallback(this));
                fileGrid.setAdapter(fileAdapter);

                database2.fileDao()
                        .observeEntriesInRange(itemTxnId, activityItemId, 2)
                        .observe(this, new ActivityFilesLoadedCallback(this));

                addFileButton.setOnClickListener(new GalleryPermissionClickListener(this));
            }

            if (activity.getSingleSelectStatus() == 0) {
                singleSelectLayout.setVisibility(View.GONE);
            } else {
                singleSelectLayout.setVisibility(View.VISIBLE);
                if (activity.getSingleSelectStatus() == 2) {
                    singleSelectLabel.setText(activity.getSingleSelectLabel() + " (Required)");
                } else {
                    singleSelectLabel.setText(activity.getSingleSelectLabel());
                }

                // Store id of this screen's attendance record, used to find an earlier entry for
                // the same activity there.
                long timesheetId = database2.attendanceDao().getRecordById(attendanceInId).getStoreId();

                singleSelectLayout.setVisibility(View.VISIBLE);
                singleSelectChoice.setOnClickListener(new SelectChoiceClickListener(this, activity));

                // The template's frequency decides which stored answers still apply to the current
                // period.
                FrequencyEntity frequencyEntity = database2.frequencyDao().getFrequencyById(activity.getFrequencyId());
                if (activityItem != null) {
                    // An edited entry's answer is restored only if the entry is still within its
                    // period.
                    if (isWithinFrequency(frequencyEntity, activityItem)) {
                        singleSelectIndex = activityItem.getSingleSelectAnswer();
                    }
                }

                AttendanceIn oldRecord =
                        database2.eventDao().findEventItemAt(activityId, timesheetId);
                // Otherwise, when the template sets a final status, the answer is carried over
                // from the entry found for this activity and store id, if that entry is within the
                // period.
                if (oldRecord != null && singleSelectIndex == null
                        && activity.getSingleSelectFinalStatus() != null
                        && isWithinFrequency(frequencyEntity, oldRecord)) {
                    singleSelectIndex = oldRecord.getSingleSelectAnswer();
                }
            }

            // Read-only mode removes every way to change the form, including the delete icons in
            // both grids.
            if (!canSave()) {
                contactInput.setVisibility(View.GONE);
                remarksInput.setEnabled(false);
                singleSelectChoice.setOnClickListener(null);
                multiSelectAddButton.setVisibility(View.GONE);

                numericInput.setEnabled(false);
                addPhotoButton.setVisibility(View.GONE);
                addFileButton.setVisibility(View.GONE);

                if (photoAdapter != null) {
                    photoAdapter.deleteVisible = false;
                    photoAdapter.notifyDataSetChanged();
                }
                if (fileAdapter != null) {
                    fileAdapter.deleteVisible = false;
                    fileAdapter.notifyDataSetChanged();
                }
            }
        }

        // Looked up again here because the earlier lookup exists only inside the single-select
        // branch.
        FrequencyEntity frequencyEntity = database2.frequencyDao().getFrequencyById(activity.getFrequencyId());


        // A new entry whose single-select has a final status is prefilled from the earlier entry
        // for the same activity and store, but only within the current period.
        if (activityItem == null &&
                activity.getSingleSelectStatus() != 0 &&
                activity.getSingleSelectFinalStatus() != null) {

            long timesheetId = database2.attendanceDao().getRecordById(attendanceInId).getStoreId();
            AttendanceIn oldRecord =
                    database2.eventDao().findEventItemAt(activityId, timesheetId);
            if (oldRecord != null) {
                if (isWithinFrequency(frequencyEntity, oldRecord)) {
                    fillFromItem(activity, oldRecord);
                }
            }
        }

        // An edited entry fills the form only while it is within its period.
        if (activityItem != null) {
            if (isWithinFrequency(frequencyEntity, activityItem)) {
                fillFromItem(activity, activityItem);
            }
        }

        // A read-only view still shows an entry outside its period, so past entries can be viewed.
        if (!canSave() && activityItem != null && !isWithinFrequency(frequencyEntity, activityItem)) {
            fillFromItem(activity, activityItem);
        }



        // mkdirs returns false when a directory already exists, so these calls are harmless on
        // every start.
        imagesDir = new File(getFilesDir(), "activities/images");
        imagesDir.mkdirs();
        imageCacheDir = new File(getCacheDir(), "activities/images");
        imageCacheDir.mkdirs();
        filesDir = new File(getFilesDir(), "activities/files");
        filesDir.mkdirs();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    /**
     * Runs only when the screen is really closing: photo files and their rows are deleted for a
     * new entry, or only this visit's photos for an existing one.
     */
    @Override
    public void onDestroy() {
        // discard photos of a never-saved item, or taken in this visit, when left unsaved
        if (canSave() && !saved && isFinishing() && photoAdapter != null) {
            ArrayList<AttendanceFile> photos = new ArrayList<>();
            for (int i = 0; i < photoAdapter.getItemCount(); i++) {
                photos.add(photoAdapter.getCurrentList().get(i));
            }

            for (AttendanceFile photo : photos) {
                // For an existing entry, photos saved in earlier visits are kept.
                if (activityItem != null && !takenPhotos.contains(photo.getFilename())) { continue; }
                File thumb = new File(imagesDir, photo.getFilename());
                FileUtils.delete(thumb);

                database2.fileDao().deleteByName(photo.getFilename());
            }
        }

        super.onDestroy();
    }

    /**
     * The save item hides the keyboard and starts validateAndSave unless a save is already
     * running.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_save) {
            AppUtils.hideKeyboard(toolbar);
            if (!saving) {
                saving = true;
                validateAndSave();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * In read-only mode the save action is hidden; other menu items are left alone.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (!canSave()) {
            MenuItem menuItem = menu.findItem(R.id.action_save);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);

    }

    /**
     * Hands the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Re-enables both buttons disabled by capturePhoto and pickFile, for example after returning
     * from the camera or chooser, whether or not a result arrived.
     */
    @Override
    public void onResume() {
        super.onResume();

        addPhotoButton.setEnabled(true);
        addFileButton.setEnabled(true);
    }
}
