/*
 * Shows a form screen and saves or sends what the user enters. onCreate reads the intent's mode
 * and puts a FormBuilderFragment in the layout, either for a new transaction (mode 1) or for an
 * existing one (mode 2). The save and send buttons are wired to listener classes that hold this
 * activity. The fragment reports back through setValidated. That method writes the form
 * transaction row with bound Room statements. When sending, or when opened from attendance, it
 * also copies each answer, renders photo answers to files under forms/files, records file rows and
 * starts a sync. The fields mode, transactionCode, sendAfterSave and showSavedDialog are read
 * there, so they must be set before the fragment calls it.
 */
package com.peldato.pplus2.forms.activity;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.DBUtil;

import androidx.room.RoomSQLiteQuery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.peldato.data.cache.PplusDb;
import com.peldato.data.cache.room.model.Forms;
import com.peldato.pplus2.R;
import com.peldato.pplus2.sync.SyncServiceV2;

import app.preferences.PreferenceStore;
import app.attendance.dao.FormTransactionDao;
import app.attendance.entry.AttendanceFile;
import app.attendance.entry.FormAnswer;
import app.attendance.entry.FormSubmission;
import app.attendance.model.Location;
import app.port.TimeProvider;
import app.forms.listener.FormsActivityDismissListener;
import app.forms.listener.FormsActivityExitListener;
import app.forms.listener.FormsActivityFinishListener;
import app.forms.listener.FormsActivitySendClickListener;
import app.forms.listener.FormsActivityToggleListener;
import app.util.FileUtils;
import app.location.tracking.LocationTrackerManager;
import app.database.DatabaseInitializer;
import app.model2.Account;
import app.model2.Document;
import app.model2.Link;
import app.model2.Ref;
import app.model2.Settings2;
import app.model2.Tag;
import app.sync.controller.SyncManager;
import app.form.view.FormBuilderFragment;

import app.util.ImageLoader;
import app.action.ActionType;
import app.util4.DateFormatter;
import app.util4.DialogCallback;

import dagger.hilt.android.AndroidEntryPoint;

import app.util.helpers.AppUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Hilt injects preferences, database5 and clock during super.onCreate, before onCreate reads
 * database5. The activity also acts as the dialog callback and as the fragment's FormListener.
 */
@AndroidEntryPoint
public class FormsActivity extends Hilt_FormsActivity implements DialogCallback, FormBuilderFragment.FormListener {
  public static final int NO_ID = 0;
  public static final String PARAM_HIDE_SEND = "PARAM_HIDE_SEND";
  public static final String PARAM_ATTENDANCE_ID = "PARAM_ATTENDANCE_ID";
  public static final String PARAM_FROM_ATTENDANCE = "PARAM_FROM_ATTENDANCE";
  /**
   * Code that names the form transaction row. In mode 1 it is built in onConfirm; in mode 2 it
   * comes from the intent.
   */
  public String transactionCode;
  public long formApiId;
  /**
   * Key and name pairs loaded in select mode. The entry whose key equals formApiId supplies the
   * prefix of a new transaction code.
   */
  public ArrayList<Tag> formItems;
  /**
   * 1 means a new transaction ("select"), 2 an existing one ("view" or "pdf"). Any other value
   * makes onConfirm and setValidated skip their mode-specific work.
   */
  public int mode;
  /**
   * When true, setValidated marks the form as sent, collects its answers and files, and may start
   * a sync. When false, it only saves.
   */
  public boolean sendAfterSave = false;

  /**
   * Written as the transaction status of both the new row and the update by code in mode 1. The
   * not-validated branch writes 0 instead.
   */
  public int transactionStatus = 0;
  /**
   * Chooses whether setValidated ends with a confirmation dialog. When false, a successful send
   * instead leaves through onBackPressed.
   */
  public boolean showSavedDialog = false;
  @Inject
  public PreferenceStore preferences;
  @Inject
  public PplusDb database5;
  @Inject
  public TimeProvider clock;

  /**
   * Null unless the intent carries a positive id. In mode 1 a non-null value alone is enough to
   * auto-approve a form that needs no approval.
   */
  public Long attendanceId = null;
  /**
   * Builds an intent that always opens in "pdf" mode, which is read-only with both buttons hidden.
   * The extra keys must match what onCreate and setValidated read back.
   */
  public static Intent createIntent(
      Context context,
      long formApiId,
      long selectedFormId,
      String transactionCode,
      boolean hideSendButton,
      Long attendanceId,
      boolean fromAttendance) {
    return new Intent(context, FormsActivity.class).putExtra("mode", "pdf")
        .putExtra("formAPIId", formApiId)
        .putExtra("selectedFormId", selectedFormId)
        .putExtra("formTransactionCode", transactionCode)
        .putExtra(PARAM_HIDE_SEND, hideSendButton)
        .putExtra(PARAM_ATTENDANCE_ID, attendanceId)
        .putExtra(PARAM_FROM_ATTENDANCE, fromAttendance);
  }
  @Override
  public void onDismiss(ActionType actionType) {
  }

  @Override
  public void onActionDone(int actionCode) {

  }

  @Override
  public void onItemSelected(ActionType actionType, String item) {
    // Only the action type at this ordinal triggers a login. SyncManager gets this activity in
    // both constructor slots, a fixed host setting, and no progress display before logging in with
    // the chosen item.
    if (actionType.ordinal() == 28) {
      SyncManager syncManager = new SyncManager(this, this);
      syncManager.settings.put("PPLUS_HOST_URL", "https://host.example/formshost/");
      syncManager.setShowProgress(false);
      syncManager.loginWith(item);
    }
  }

  /**
   * Returns the current latitude as text, or an empty string when no location is known. It fills
   * the third ~-separated segment of geotagged photo file names.
   */
  public final String getUserName(){
    Location location2 = LocationTrackerManager.getLocation(this);
    if (location2 == null) {
      return  "";
    }
    return new StringBuilder("").append(location2.getLatitude()).toString();
  }
  /**
   * Returns the current longitude as text, or an empty string without a location. It fills the
   * last segment of geotagged photo file names, just before ".jpg".
   */
  public final String getBranchCode(){
    Location location2 = LocationTrackerManager.getLocation(this);
    if (location2 == null) {
      return "";
    }
    return new StringBuilder("").append(location2.getLongitude()).toString();
  }
  /**
   * Needs onCreate to have bound both buttons first, otherwise the fields are still null.
   */
  public final void setButtonsEnabled(boolean enabled) {
    sendButton.setEnabled(enabled);
    saveButton.setEnabled(enabled);
  }
  /**
   * Non-cancelable message whose OK button only closes the dialog.
   */
  public final void showNoChangesDialog() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.no_changes);
    builder.setPositiveButton(getString(R.string.ok), null);
    builder.setCancelable(false);
    AppUtils.showDialogSafely(this, builder.create());
  }
  /**
   * Also published through the static FormBuilderFragment.instance. Later code here assumes
   * onConfirm has created it.
   */
  public FormBuilderFragment formBuilderFragment;

  public Button saveButton;
  public Button sendButton;
  @Override
  public void onConfirm(ActionType actionType, Object param) {
    switch (actionType) {
      // The only handled case. onCreate reaches it directly, passing a param that is ignored.
      case SINGLE_CHOICE:
        String transactionCode = "";
        // A new transaction's code is the matching item's name, an underscore and the 14-digit
        // yyyyMMddHHmmss stamp. For an item named VISIT it becomes VISIT_ followed by those 14
        // digits. If no item matches, the code stays an empty string.
        if (mode == 1) {
          for (Tag i :
              formItems) {
            if (i.key == formApiId) {
              transactionCode =
                  i.name
                      + "_"
                      + DateFormatter.format("yyyyMMddHHmmss");
              break;
            }
          }
          this.transactionCode = transactionCode;
        } else if (mode == 2) {
          // In mode 2 only the local variable is set. The field was already filled from the same
          // extra in onCreate.
          transactionCode = getIntent().getStringExtra("formTransactionCode");
        }
        FormBuilderFragment fragment = new FormBuilderFragment();
        FormBuilderFragment.instance = fragment;
        fragment.formListener = this;
        fragment.formId = formApiId;
        fragment.formCode = transactionCode;
        formBuilderFragment = fragment;
        fragment.headerVisible = true;
        // Fixed id-to-name maps are registered under the DOCTORS and PRODUCTS keys through
        // putValueOverride before the fragment is attached.
        HashMap<String, String> doctors = new HashMap<>();
        doctors.put("101", "Dra. Jane Roe");
        doctors.put("102", "Dra. Mary Major");
        doctors.put("103", "Dra. Ann Minor");
        doctors.put("104", "Dra. Lucy Doe");
        formBuilderFragment.putValueOverride("DOCTORS", doctors);

        HashMap<String, String> products = new HashMap<>();
        products.put("201", "Playstation 4");
        products.put("202", "XBOX One");
        products.put("203", "Syberia Steel Series");
        products.put("204", "GameBoy Advance");
        formBuilderFragment.putValueOverride("PRODUCTS", products);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.formBuilderContainer, formBuilderFragment, null);
        // commitNow runs the replacement at once, so the fragment is in place when onConfirm
        // returns and onCreate can go on to lock it or hide buttons.
        transaction.commitNow();
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results go to the fragment first, since it starts the pickers, and then to the base class.
    formBuilderFragment.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // Asks for confirmation only while the fragment reports unsaved changes. The Yes listener gets
    // this activity to finish it, and Cancel just closes the dialog.
    if (formBuilderFragment.hasUnsavedChanges) {
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.alert_dismiss_confirmation_title);
      builder.setMessage(R.string.alert_dismiss_confirmation_body);
      builder.setPositiveButton(getString(R.string.yes), new FormsActivityFinishListener(this));
      builder.setNegativeButton(getString(R.string.cancel), null);
      AppUtils.showDialogSafely(this, builder.create());
    } else {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_offline_forms);
    // The toolbar is found by the tvViewFormDetails id and becomes the action bar, which gives it
    // the Up arrow.
    Toolbar toolbar = findViewById(R.id.tvViewFormDetails);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    saveButton = findViewById(R.id.bSaveForm);
    sendButton = findViewById(R.id.bSendForm);

    sendButton.setOnClickListener(new FormsActivitySendClickListener(this));
    saveButton.setOnClickListener(new FormsActivityToggleListener(this));
    // Defaults to -1 when absent. The same id selects the title, the form definition and the
    // fragment's form.
    formApiId = getIntent().getLongExtra("formAPIId", -1L);

    // A null title keeps the activity's default title.
    String formTitle = database5.getFormDao().getFormTitle(formApiId);
    if (formTitle != null) {
      setTitle(formTitle);
    }
    // The mode extra must be present: a switch on a null String throws NullPointerException.
    switch (getIntent().getStringExtra("mode")) {
      case "select":
        // The static lock is cleared before the fragment is built, so an editable mode does not
        // inherit a lock left by an earlier pdf view.
        FormBuilderFragment.lockedAfterSave = false;
        mode = 1;
        formItems = DatabaseInitializer.codeNameDao.findAll();

        onConfirm(ActionType.SINGLE_CHOICE, new Object());
        break;
      case "view":
        FormBuilderFragment.lockedAfterSave = false;
        mode = 2;
        transactionCode = getIntent().getStringExtra("formTransactionCode");

        // In view mode the fragment loads the stored transaction named by transactionCode instead
        // of creating a new code.
        onConfirm(ActionType.SINGLE_CHOICE, 0);
        break;
      case "pdf":
        mode = 2;
        transactionCode = getIntent().getStringExtra("formTransactionCode");

        onConfirm(ActionType.SINGLE_CHOICE, 0);
        // In pdf mode the lock is set only after commitNow has attached the fragment. The hidden
        // buttons leave the form view-only.
        FormBuilderFragment.lockedAfterSave = true;

        saveButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        break;
    }

    // Missing, zero or negative ids become null, so setValidated treats the form as not tied to an
    // attendance.
    attendanceId = getIntent().getLongExtra(PARAM_ATTENDANCE_ID,-1L);
    if(attendanceId <= 0){
      attendanceId = null;
    }

    if (getIntent().getBooleanExtra(PARAM_HIDE_SEND, false)) {
      sendButton.setVisibility(View.GONE);
    }
    // Restarts location tracking so that photo file names built later in setValidated can read an
    // address and coordinates.
    LocationTrackerManager.restart(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_selected_form, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_view_pdf) {
      if(formBuilderFragment != null) {
        // Exports with the stored USERNAME, several empty strings, a fixed "sample1" argument and
        // the loaded record's updatedAt and email. A null file means nothing is opened, but the
        // menu event is still consumed.
        String userName = preferences.getString("USERNAME");
        File pdf = formBuilderFragment.exportFormToPdf(getApplicationContext(),userName,"","","","sample1",
                formBuilderFragment.formRecord.updatedAt,formBuilderFragment.formRecord.email,false);
        if (pdf == null) return true;
        // The file is shared through the app's FileProvider authority. The read-permission flag
        // lets the chosen PDF viewer open the content URI.
        Uri filename = FileUtils.getFileUri(this, "com.peldato.pplus2.provider", pdf);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(filename, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
      }
      return true;
    } else return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Routes toolbar Up through onBackPressed so the unsaved-changes prompt also applies there.
    onBackPressed();
    return true;
  }

  @Override
  public void setValidated(boolean validated) {
    // One UTC ISO-8601 timestamp is taken up front and reused for created, updated and approval
    // times in this save.
    String now = clock.getCurrentTime().formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    FormSubmission form = null;
    if (validated) {
      // Answers and files written below are flagged as drafts (1). This drops to 0 only when the
      // screen was opened from attendance.
      int isDraft = 1;

      switch (mode) {
        case 1:
          // Status starts at 1 for saved and becomes 2 when sending. A form without approval
          // becomes 4, with the system string as statusBy, when it is sent or tied to an
          // attendance. Example: withApproval 0, attendanceId 12 and sendAfterSave false give
          // status 4.
          int status = 1;
          if (sendAfterSave) {
            status = 2;
          }
          String statusBy = "";
          Forms  forms = database5.getFormDao().findForm(formApiId);

          if((forms.getWithApproval()==0)&& (sendAfterSave || attendanceId != null)){
            status = 4;
            statusBy = getString(R.string.system);
          }

          form =
                  new FormSubmission(
                          0L,
                          formApiId,
                          attendanceId,
                          transactionCode,
                          1,
                          status,
                          1,
                          statusBy,
                          null,
                          null,
                          now,
                          now,
                          null,
                          1,
                          transactionStatus);
          // A transaction code names at most one row: a new code inserts a fresh form row, while a
          // code already stored only has its status, statusBy, timestamp and transaction status rewritten,
          // so saving again never duplicates the row.
          if(database5.getFormDao().countByName(transactionCode) == 0) {
            database5.getFormDao().updateForm(form);
          }
          else {
            // update the existing transaction with the same code
            FormTransactionDao formDao = (FormTransactionDao) database5.getFormDao();
            // Room's guard against running this blocking write inside a suspending transaction.
            formDao.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = formDao.updateByTransactionCodeStatement.acquire();
            // The bind positions must match the placeholders of updateByCodeStatement: 1 is the
            // fixed value 1, 2 the transaction status, 3 the timestamp, 4 and 5 the status and
            // statusBy worked out above, and 6 the code being matched.
            statement.bindLong(1, 1);
            statement.bindLong(2, transactionStatus);
            statement.bindString(3, now);
            statement.bindLong(4, status);
            statement.bindString(5, statusBy);
            if (transactionCode == null) {
              statement.bindNull(6);
            } else {
              statement.bindString(6, transactionCode);
            }
            // The write runs in its own transaction, and the finally block ends it and returns the
            // shared statement to the DAO even if the update throws.
            formDao.database.beginTransaction();
            try {
              statement.executeUpdateDelete();
              formDao.database.setTransactionSuccessful();
            } finally {
              formDao.database.endTransaction();
              formDao.updateByTransactionCodeStatement.release(statement);
            }
          }
          break;
        case 2:
          // Row id of the existing transaction, or -1 when the intent has none.
          long nId = getIntent().getLongExtra("selectedFormId", -1L);
          Forms file = database5.getFormDao().findForm(formApiId);

          if (file != null) {
            // Sets the existing row's status to 1. The not-validated branch sets it to 0.
            database5.getFormDao().setFormStatus(nId, 1);
            if (sendAfterSave) {
              if (file.getWithApproval() == 0) {
                String systemName = getString(R.string.system);
                FormTransactionDao formDao = (FormTransactionDao) database5.getFormDao();
                formDao.database.assertNotSuspendingTransaction();
                // Binds the approval time, the system name as approver, the fixed status 4 and the
                // row id. This mirrors the auto-approval of mode 1.
                SupportSQLiteStatement statement = formDao.approveTransactionStatement.acquire();
                statement.bindString(1, now);
                if (systemName == null) {
                  statement.bindNull(2);
                } else {
                  statement.bindString(2, systemName);
                }
                statement.bindLong(3, 4);
                statement.bindLong(4, nId);
                formDao.database.beginTransaction();
                try {
                  statement.executeUpdateDelete();
                  formDao.database.setTransactionSuccessful();
                } finally {
                  formDao.database.endTransaction();
                  formDao.approveTransactionStatement.release(statement);
                }
              }
              // Sending marks the row as sent whether or not the approval update above ran.
              FormTransactionDao formDao = (FormTransactionDao) database5.getFormDao();
              formDao.database.assertNotSuspendingTransaction();
              SupportSQLiteStatement statement = formDao.markAsSentStatement.acquire();
              statement.bindLong(1, nId);
              formDao.database.beginTransaction();
              try {
                statement.executeUpdateDelete();
                formDao.database.setTransactionSuccessful();
              } finally {
                formDao.database.endTransaction();
                formDao.markAsSentStatement.release(statement);
              }
            }
          }
          break;
      }
      // The OK button's exit listener gets this activity, and the dialog cannot be cancelled, so
      // the user must confirm it.
      if(showSavedDialog) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.successfully_save_the_form);
        builder.setPositiveButton(getString(R.string.ok), new FormsActivityExitListener(this));
        builder.setCancelable(false);
        AppUtils.showDialogSafely(this, builder.create());
      }

      if (sendAfterSave || getIntent().getBooleanExtra(PARAM_FROM_ATTENDANCE, false)) {
        String formCode = transactionCode;
        // Loads the stored record for this transaction code. Its updatedAt selects the sections,
        // its key selects the answers and its email prefixes every photo file name.
        Account mainRecord = DatabaseInitializer.transactionDao.findByCode(formCode);

        ArrayList<Link> categories =  DatabaseInitializer.categoryDao.findByForm(mainRecord.updatedAt);

        Settings2 answerQuery = new Settings2();

        long formTxnId = getIntent().getLongExtra("selectedFormId", -1L);

        // Without a selectedFormId the newest transaction is assumed to be this one. COALESCE
        // makes an empty table yield 0 rather than null.
        if (formTxnId == -1L) {
          // highest form transaction id
          FormTransactionDao formDao = (FormTransactionDao) database5.getFormDao();
          RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT (COALESCE(MAX(id), 0)) FROM txn_form_transaction", 0);
          formDao.database.assertNotSuspendingTransaction();
          Cursor cursor = DBUtil.query(formDao.database, query, false, null);
          try {
            if (cursor.moveToFirst()) {
              formTxnId = cursor.getLong(0);
            } else {
              formTxnId = 0L;
            }
          } finally {
            cursor.close();
            query.release();
          }
        } else {
          formTxnId = getIntent().getLongExtra("selectedFormId", -1L);
        }

        // Opened from attendance: existing details and file rows of this transaction are cleared
        // before the answers are written again.
        if (getIntent().getBooleanExtra(PARAM_FROM_ATTENDANCE, false)) {
          FormTransactionDao formDao = (FormTransactionDao) database5.getFormDao();
          RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM txn_form_transaction_details \n        WHERE form_txn_id = ?\n        ",
                  1);
          query.bindLong(1, formTxnId);
          formDao.database.assertNotSuspendingTransaction();
          Cursor cursor = DBUtil.query(formDao.database, query, false, null);
          boolean hasDetails;
          try {
            // True only when a row exists and its first column is non-zero.
            hasDetails = cursor.moveToFirst() && cursor.getInt(0) != 0;
          } finally {
            cursor.close();
            query.release();
          }

          if(hasDetails){
            FormTransactionDao detailsDao = (FormTransactionDao) database5.getFormDao();
            detailsDao.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = detailsDao.deleteFormDetailsStatement.acquire();
            statement.bindLong(1, formTxnId);
            detailsDao.database.beginTransaction();
            try {
              statement.executeUpdateDelete();
              detailsDao.database.setTransactionSuccessful();
            } finally {
              detailsDao.database.endTransaction();
              detailsDao.deleteFormDetailsStatement.release(statement);
            }
          }

          // File rows are keyed by the table id of txn_form_transaction plus the transaction id.
          // The same pair is written again for each file saved below.
          database5.fileDao().deleteByEntry(database5.tableDao().getTableId("txn_form_transaction"),
                  formTxnId
          );
          // Everything rewritten after an attendance clear is stored as final (0) instead of
          // draft.
          isDraft = 0;
        }

        if (categories != null) {
          for (Link section :
              categories) {
            // One query object is reused. For each section its endTime and lastSync are set to the
            // record key and the section key before findSiblings runs.
            answerQuery.endTime = mainRecord.key;
            answerQuery.lastSync = section.key;
            ArrayList<Settings2> formAnswers = DatabaseInitializer.photoDao.findSiblings(answerQuery);
            if (formAnswers != null) {
              // Both counters live for a whole section. The photo counter grows for every
              // photo-kind field visited under every answer, so with three photo fields a match on
              // the first field under the second answer is numbered 4.
              int pPhotoCount = 0;
              int lPhotoCount = 0;
              for (Settings2 answer : formAnswers) {
                // Answers whose server value is null are skipped and produce no FormAnswer.
                if (answer.server != null) {
                  FormAnswer ans =
                      new FormAnswer(formTxnId, answer.quota, answer.server, answer.mode,2,isDraft);

                  // The section's field list is fetched again for each answer, and each field's
                  // definition is loaded by its key.
                  ArrayList<Ref> categoryItems =
                      DatabaseInitializer.formItemDao.findByFormAndCategory(mainRecord.updatedAt, section.key);
                  if (categoryItems != null) {
                    for (Ref item :
                        categoryItems) {
                      Document form_field = (Document) DatabaseInitializer.itemDao.findById(item.key);
                      switch (form_field.kind) {
                        // These four kinds are the ones turned into image files here. A field
                        // matches the answer when its timestamp equals the answer's quota.
                        case 8:
                        case 9:
                        case 14:
                        case 15:
                          pPhotoCount++;
                          if (answer.quota == form_field.timestamp) {
                            String imageName = answer.server;
                            if (imageName == null) {
                              imageName = "";
                            }

                            String fileName;
                            // Kinds 14 and 15 give email_timestamp~address~latitude~longitude.jpg.
                            // Other photo kinds give email_timestamp_count.jpg: e.g. email E,
                            // timestamp 7 and count 3 give E_7_3.jpg. An unknown address leaves
                            // the second segment empty.
                            if (form_field.kind == 14
                                || form_field.kind == 15) {
                              String geoLocationText =
                                  mainRecord.email.concat("_") + form_field.timestamp + "~";

                              Location location2 =
                                  LocationTrackerManager.getLocation(this);
                              String geoLocationValue = "";
                              if (location2 != null && location2.getAddress() != null) {
                                geoLocationValue = location2.getAddress();
                              }
                              fileName =
                                  geoLocationText
                                      .concat(geoLocationValue)
                                      .concat("~")
                                      .concat(getUserName()).concat("~").concat(getBranchCode()).concat(".jpg");
                            } else {
                              fileName =
                                  (mainRecord.email.concat("_") + form_field.timestamp + "_")
                                      .concat(String.valueOf(pPhotoCount))
                                      .concat(".jpg");
                            }
                            // The answer text is replaced by the file name, and an image is
                            // written, only when the answer holds a non-empty image value. The
                            // file row below is saved for every matching field either way.
                            if (imageName.length() > 0) {
                              ans.setAnswer(fileName);

                              File charcoalFile =
                                  new File(getFilesDir(), "forms/files");
                              // Creates the forms/files folder under internal storage if missing.
                              // An existing file of the same name is overwritten by the new
                              // stream.
                              charcoalFile.mkdirs();
                              File outFile = new File(charcoalFile, fileName);
                              FileOutputStream outStream = null;
                              try {
                                if (!outFile.exists()) {
                                  outFile.createNewFile();
                                }
                                outStream = new FileOutputStream(outFile);
                              } catch (FileNotFoundException e) {
                                e.printStackTrace();
                              } catch (IOException e) {
                                e.printStackTrace();
                              }
                              // Decodes the bitmap named by the answer's value and writes it to
                              // the stream opened above.
                              ImageLoader.writePng(ImageLoader.decodeBitmap(imageName), outStream);
                            }

                            // The record's file name and display name are both fileName. It
                            // carries the same table id, transaction id and draft flag as the
                            // clear step used.
                            AttendanceFile fileToSave = new AttendanceFile(0L,
                                    database5.tableDao().getTableId("txn_form_transaction"),
                                    formTxnId,
                                    "code",
                                    0L,
                                     fileName,
                                     fileName,
                                    1,
                                    1,
                                    clock.getCurrentTime().formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                                    clock.getCurrentTime().formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                                            isDraft);
                            database5.fileDao().saveEntry(fileToSave);
                          }
                          break;
                        // The child's timestamp is matched against the answer, and lPhotoCount
                        // counts only matching children, unlike the section-wide photo counter.
                        case 13:
                          // group field: the answer belongs to one of its child fields
                          for (Document child :
                              DatabaseInitializer.itemDao.findChildren(form_field.timestamp)) {
                            int childKind = child.kind;
                            if ((childKind == 8 || childKind == 9 || childKind == 14 || childKind == 15)
                                && answer.quota == child.timestamp) {
                              lPhotoCount++;
                              String imageName = answer.server;
                              if (imageName == null) {
                                imageName = "";
                              }

                              String fileName;
                              if (childKind == 14
                                  || childKind == 15) {
                                // Geotagged photos inside a group are named with the child's
                                // timestamp, so each child keeps its own file.
                                String geoLocationText =
                                    mainRecord.email.concat("_") + child.timestamp + "~";

                                Location location2 =
                                    LocationTrackerManager.getLocation(this);
                                String geoLocationValue = "";
                                if (location2 != null && location2.getAddress() != null) {
                                  geoLocationValue = location2.getAddress();
                                }
                                fileName =
                                    geoLocationText
                                        .concat(geoLocationValue)
                                        .concat("~")
                                        .concat(getUserName()).concat("~").concat(getBranchCode()).concat(".jpg");
                              } else {
                                // Non-geotagged group photos take the group's timestamp, not the
                                // child's, so they are told apart only by lPhotoCount.
                                fileName =
                                    (mainRecord.email.concat("_") + form_field.timestamp + "_")
                                        .concat(String.valueOf(lPhotoCount))
                                        .concat(".jpg");
                              }
                              if (imageName.length() > 0) {
                                ans.setAnswer(fileName);

                                File charcoalFile =
                                    new File(getFilesDir(), "forms/files");
                                charcoalFile.mkdirs();
                                File outFile = new File(charcoalFile, fileName);
                                FileOutputStream outStream = null;
                                try {
                                  if (!outFile.exists()) {
                                    outFile.createNewFile();
                                  }
                                  outStream = new FileOutputStream(outFile);
                                } catch (FileNotFoundException e) {
                                  e.printStackTrace();
                                } catch (IOException e) {
                                  e.printStackTrace();
                                }
                                ImageLoader.writePng(ImageLoader.decodeBitmap(imageName), outStream);
                              }

                              AttendanceFile fileToSave =
                                  new AttendanceFile(0L,
                                      database5.tableDao().getTableId("txn_form_transaction"),
                                          formTxnId,
                                          "code",
                                          0L,
                                          fileName,
                                          fileName,
                                          1,
                                          1,
                                          clock.getCurrentTime().formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                                          clock.getCurrentTime().formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                                                  isDraft);
                              database5.fileDao().saveEntry(fileToSave);
                            }
                          }
                          break;
                        default:
                          break;
                      }
                    }
                  }

                  // Every non-null answer is stored, whether or not a photo was matched. Photo
                  // answers carry the generated file name.
                  database5.getFormDao().updateFormField(ans);
                }
              }
            }
          }

          // Unless sending is hidden, a sync starts at once. Without the saved dialog the screen
          // then leaves through onBackPressed, which still prompts if the fragment reports unsaved
          // changes.
          if(!getIntent()
                  .getBooleanExtra(PARAM_HIDE_SEND,false)){
            SyncServiceV2.startSync(this,false);
            if(!showSavedDialog){
              onBackPressed();
            }
          }
        }

      }
    } else {
      // A form that is not validated is kept as an incomplete draft and nothing is sent.
      switch (mode) {
        case 1:

          // New drafts get 0 in the second flag position and status 1. The row is inserted only
          // when no row has this code, so an existing row is left unchanged.
          form =
              new FormSubmission(
                  0L,
                  formApiId,
                  attendanceId,
                  transactionCode,
                  0,
                  1,
                  1,
                  null,
                  null,
                  null,
                  now,
                  now,
                  null,
                  1,
                  0);

          if (database5.getFormDao().countByName(transactionCode) == 0) {
            database5.getFormDao().updateForm(form);
          }
          break;
        case 2:
          long nId = getIntent().getLongExtra("selectedFormId", -1L);
          Forms file = database5.getFormDao().findForm(formApiId);

          // Sets an existing transaction's status back to 0 when its form definition is found.
          if (file != null) database5.getFormDao().setFormStatus(nId, 0);
          break;
      }
      if(showSavedDialog) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.successfully_save_the_form);
        // Here OK only dismisses the dialog and the user stays on the form. The validated branch's
        // dialog exits instead.
        builder.setPositiveButton(getString(R.string.ok), new FormsActivityDismissListener(this));
        builder.setCancelable(false);
        AppUtils.showDialogSafely(this, builder.create());
      }
      // Only this branch re-enables the buttons inside setValidated. In the validated branch they
      // stay as they were.
      setButtonsEnabled(true);
    }
  }
}
