/*
 * Clones each form submission selected in the activity's adapter. For each one it stores a new
 * submission under a generated code and reads it back by that code to learn its row id. It then
 * copies the source's Account row and its Settings2 answers under the new code, and rebuilds
 * FormAnswer rows and image files for the clone. Only clones whose answers were copied are
 * counted; a clone that was read back but whose copy failed is deleted again. Finally a
 * non-cancelable dialog reports the count against the number selected.
 */
package app.forms.listener;

import androidx.room.util.DBUtil;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.database.Cursor;


import app.attendance.dao.FormTransactionDao;
import app.attendance.entry.AttendanceFile;
import app.attendance.entry.FormAnswer;
import app.attendance.entry.FormSubmission;
import app.attendance.model.Location;
import app.dao.FormAnswerDao;
import app.database.DatabaseInitializer;
import app.location.tracking.LocationTrackerManager;
import app.model2.Account;
import app.model2.Document;
import app.model2.Link;
import app.model2.Ref;
import app.model2.Settings2;
import app.survey.schema.FormTransactionColumn;
import app.survey.schema.ItemAnswerColumn;
import app.util.helpers.AppUtils;
import app.util.ImageLoader;
import app.util3.StringUtils;

import com.peldato.data.cache.room.model.Forms;
import com.peldato.pplus2.R;
import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Positive-button handler for the clone confirmation dialog that SendFormsClickListener builds; it
 * keeps no state of its own besides the activity.
 */
public final class CloneFormsClickListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the form id, the adapter selection, the clock and the database that onClick reads
     * and writes.
     */
    public final FormsItemListActivity activity;

    public CloneFormsClickListener(FormsItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Looked up once per click: its name prefixes every clone code, and its id becomes the
        // form id of every clone.
        Forms form = activity.pplusDb.getFormDao().findForm(activity.formId);
        // Iterated directly, so its size in the final message is the number of clones attempted,
        // not the number that succeeded.
        List<FormSubmission> localItems = activity.adapter.selectedForms;
        // 1-based position of the source in the selection, appended as _C1, _C2 and so on, so
        // clones made within the same second still get distinct codes.
        int cloneIndex = 0;
        // Incremented only for clones whose answers were copied; shown in the closing message.
        int count = 0;
        for (FormSubmission t : localItems) {
            cloneIndex++;
            // For a form named Visit, the third selected item gets Visit_<local time as
            // yyyyMMddHHmmss>_C3.
            final String tCode = form.getName() + "_" + activity.timeProvider.getCurrentTime()
                    .formatLocal("yyyyMMddHHmmss") + "_C" + cloneIndex;
            // The clone starts as a new, unfinalized entry that is not marked for sending, with
            // status 1; it keeps only the source's required-answered flag.
            final FormSubmission formTransaction = new FormSubmission();
            formTransaction.setFormId(form.getId());
            formTransaction.setTransactionCode(tCode);
            formTransaction.setStatus(1);
            // Created and modified dates use separate clock reads with the same UTC pattern, so
            // they can differ by a few milliseconds.
            formTransaction.setCreatedDate(activity.timeProvider.getCurrentTime()
                    .formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
            formTransaction.setModifiedDate(activity.timeProvider.getCurrentTime()
                    .formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
            formTransaction.setIsRequiredAnswered(t.getIsRequiredAnswered());
            formTransaction.setIsFinalized(0);
            formTransaction.setNewEntry(1);
            formTransaction.setForSending(0);
            // No id is set on this object, so the stored row is found again by its code below to
            // get its generated id.
            activity.pplusDb.getFormDao().updateForm(formTransaction);

            // Reload the stored clone by its transaction code
            final FormTransactionDao formDao = (FormTransactionDao) activity.pplusDb.getFormDao();
            // Room-style raw query that fetches the clone by transaction code, one bound argument.
            final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_form_transaction WHERE transaction_code = ?", 1);
            // tCode comes from string concatenation, so only the bindString branch is taken.
            if (tCode == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, tCode);
            }
            // Throws if called inside a suspending Room transaction, where this blocking query is
            // not allowed.
            formDao.database.assertNotSuspendingTransaction();
            // Runs without copying the cursor and without a cancellation signal.
            final Cursor cursor = DBUtil.query(formDao.database, query, false, null);
            FormSubmission localFormTransaction;
            try {
                // Each index is resolved by column name and throws if the column is missing, so a
                // renamed column fails here instead of reading the wrong data.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
                int formIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "form_id");
                int attendanceInIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
                int transactionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transaction_code");
                int requiredAnsweredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_required_answered");
                int finalizedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_finalized");
                int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
                int approvedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approved_by");
                int approvalRemarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approval_remarks");
                int approvedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approved_date");
                int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
                int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
                int postedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posted_date");
                int newEntryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
                int forSendingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "for_sending");
                // Only the first matching row is mapped; if several rows share the code, the rest
                // are ignored.
                if (cursor.moveToFirst()) {
                    localFormTransaction = new FormSubmission();
                    localFormTransaction.setId(cursor.getLong(idIndex));
                    localFormTransaction.setHostId(cursor.getLong(hostIdIndex));
                    localFormTransaction.setFormId(cursor.getLong(formIdIndex));
                    // attendance_in_id is nullable, so a SQL NULL maps to a null Long rather than
                    // 0.
                    localFormTransaction.setAttendanceInId(cursor.isNull(attendanceInIdIndex)
                            ? null : Long.valueOf(cursor.getLong(attendanceInIdIndex)));
                    localFormTransaction.setTransactionCode(cursor.getString(transactionCodeIndex));
                    localFormTransaction.setIsRequiredAnswered(cursor.getInt(requiredAnsweredIndex));
                    localFormTransaction.setIsFinalized(cursor.getInt(finalizedIndex));
                    localFormTransaction.setStatus(cursor.getInt(statusIndex));
                    localFormTransaction.setVersion(cursor.getInt(versionIndex));
                    localFormTransaction.setApprovedBy(cursor.getString(approvedByIndex));
                    localFormTransaction.setApprovalRemarks(cursor.getString(approvalRemarksIndex));
                    localFormTransaction.setApprovedDate(cursor.getString(approvedDateIndex));
                    localFormTransaction.setCreatedDate(cursor.getString(createdDateIndex));
                    localFormTransaction.setModifiedDate(cursor.getString(modifiedDateIndex));
                    localFormTransaction.setPostedDate(cursor.getString(postedDateIndex));
                    localFormTransaction.setNewEntry(cursor.getInt(newEntryIndex));
                    localFormTransaction.setForSending(cursor.getInt(forSendingIndex));
                } else {
                    localFormTransaction = null;
                }
            } finally {
                // Cursor and pooled query are released even when a column lookup throws.
                cursor.close();
                query.release();
            }
            // A clone that could not be read back is skipped: it is neither counted nor deleted.
            if (localFormTransaction == null) {
                continue;
            }
            // transactionCode is the clone's code; formTransactionCode is the source's code used
            // to find the data to copy.
            final String transactionCode = localFormTransaction.getTransactionCode();
            final String formTransactionCode = t.getTransactionCode();
            boolean isCloneAnswersSuccess = false;
            // If no Account is stored under the source code, no answers are copied and the clone
            // is deleted further down.
            final Account setting =
                    DatabaseInitializer.transactionDao.findByCode(formTransactionCode);
            if (setting != null) {
                final FormAnswerDao answerDao = DatabaseInitializer.photoDao;
                final String settingCode = setting.email;
                // Builds SELECT A.* FROM <answerDao.name> A JOIN h B ON A.<FORM_TRANSACTION_ID> =
                // B.<ID> WHERE B.<CODE> = ?, the answer rows whose parent row carries the given
                // code.
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT A.*");
                builder.append(" FROM ");
                StringUtils.appendAll(builder, answerDao.name, " A JOIN ", "h", " B ON A.");
                StringBuilder sql = builder.append(ItemAnswerColumn.FORM_TRANSACTION_ID).append(" = B.")
                        .append(FormTransactionColumn.ID).append(" WHERE B.")
                        .append(FormTransactionColumn.CODE.toString()).append(" = ? ");
                // The DAO is opened before its database handle is used for rawQuery.
                answerDao.open();
                List<Settings2> itemAnswers;
                try {
                    // Any failure while querying or parsing becomes null, which is treated the
                    // same as an empty result.
                    itemAnswers = answerDao.parseCursor(
                            answerDao.database.rawQuery(sql.toString(), new String[]{settingCode}));
                } catch (Exception e) {
                    e.printStackTrace();
                    itemAnswers = null;
                }
                // A null or empty answer list leaves isCloneAnswersSuccess false, which later
                // deletes the clone.
                if (itemAnswers != null && itemAnswers.size() != 0) {
                    // The fetched Account object is reused as the clone's record: key is cleared
                    // to 0 and email set to the clone's code before it is inserted.
                    setting.key = 0;
                    setting.email = transactionCode;
                    setting.displayName = activity.timeProvider.getCurrentTime()
                            .formatLocal("yyyy-MM-dd HH:mm:ss");
                    setting.country = activity.timeProvider.getCurrentTime()
                            .formatLocal("yyyy-MM-dd HH:mm:ss");
                    setting.language = activity.timeProvider.getCurrentTime()
                            .formatLocal("yyyy-MM-dd HH:mm:ss");
                    // A returned id above 0 counts as a successful insert; otherwise the answers
                    // are not copied.
                    final long insertedSettingId = DatabaseInitializer.transactionDao.insertTransaction(setting);
                    if (insertedSettingId > 0) {
                        for (Settings2 itemAnswer1 : itemAnswers) {
                            // Each copied answer points at the new Account through endTime and
                            // gets the current local time in region before being upserted.
                            itemAnswer1.endTime = insertedSettingId;
                            itemAnswer1.region = activity.timeProvider.getCurrentTime()
                                    .formatLocal("yyyy-MM-dd HH:mm:ss");
                            DatabaseInitializer.photoDao.upsert(itemAnswer1);
                        }
                        // Set once the insert succeeded and every answer has been upserted.
                        isCloneAnswersSuccess = true;
                    }
                }
            }

            // Second phase: build FormAnswer rows and files for the clone from the data now stored
            // under its code.
            if (isCloneAnswersSuccess) {
                // Reads back the Account just inserted, using the clone's code.
                final Account siblingSetting =
                        DatabaseInitializer.transactionDao.findByCode(localFormTransaction.getTransactionCode());
                // Links are looked up by the Account's updatedAt value; each link key then selects
                // one group of answers.
                final List<Link> linksList = DatabaseInitializer.categoryDao.findByForm(siblingSetting.updatedAt);
                if (linksList != null) {
                    for (Link link : linksList) {
                        // setting2 is only a lookup key: endTime holds the clone Account's key and
                        // lastSync the link key, and findSiblings returns the matching answers.
                        Settings2 setting2 = new Settings2();
                        setting2.endTime = siblingSetting.key;
                        setting2.lastSync = link.key;
                        final List<Settings2> siblings =
                                DatabaseInitializer.photoDao.findSiblings(setting2);
                        if (siblings == null) {
                            continue;
                        }
                        for (Settings2 answer : siblings) {
                            // Answers without a server value are skipped; server is passed into
                            // FormAnswer and is read as the source file path below.
                            if (answer.server == null) {
                                continue;
                            }
                            // Built with the clone's row id, the answer's quota, server and mode,
                            // plus the constants 1 and 0; its answer text may be replaced by a new
                            // file name before it is saved at the end of the loop.
                            final FormAnswer formAnswer = new FormAnswer(localFormTransaction.getId(),
                                    answer.quota, answer.server, answer.mode, 1, 0);
                            // The same reference list is fetched again for every answer in the
                            // link.
                            final List<Ref> referenceList =
                                    DatabaseInitializer.formItemDao.findByFormAndCategory(siblingSetting.updatedAt,
                                            link.key);
                            if (referenceList != null) {
                                for (Ref reference : referenceList) {
                                    final Document questionModel =
                                            (Document) DatabaseInitializer.itemDao.findById(reference.key);
                                    // Kinds 8, 9, 14 and 15 copy a file when the answer's quota
                                    // equals the item's timestamp; kind 13 does the same for each
                                    // matching child item; other kinds leave the FormAnswer
                                    // unchanged.
                                    switch (questionModel.kind) {
                                        case 8:
                                        case 9:
                                        case 14:
                                        case 15:
                                            if (answer.quota == questionModel.timestamp) {
                                                // server is already known non-null here, so path is
                                                // the stored source path.
                                                final String path = answer.server != null ? answer.server : "";
                                                String newFileName;
                                                // Kinds 8 and 9 build the name with concatLongs from
                                                // the item timestamp, the Account's email plus "_",
                                                // and ".jpg".
                                                if (questionModel.kind != 14 && questionModel.kind != 15) {
                                                    newFileName = StringUtils.concatLongs(
                                                            questionModel.timestamp,
                                                            siblingSetting.email.concat(
                                                                    "_"),
                                                            ".jpg"
                                                    );
                                                } else {
                                                    final String geoLocation;
                                                    // The address is read at clone time rather than
                                                    // copied from the source, and an unknown location
                                                    // gives an empty part in the name.
                                                    final Location locationModel =
                                                            LocationTrackerManager.getLocation(CloneFormsClickListener.this.activity);
                                                    if (locationModel != null && locationModel.getAddress() != null) {
                                                        geoLocation = locationModel.getAddress();
                                                    } else {
                                                        geoLocation = "";
                                                    }
                                                    newFileName = StringUtils.concatLongs(
                                                            questionModel.timestamp,
                                                            siblingSetting.email.concat(
                                                                    "_"),
                                                            "~"
                                                    );
                                                    // Kinds 14 and 15 add address, form title and
                                                    // subtitle after the concatLongs part, separated by
                                                    // "~", then ".jpg".
                                                    newFileName = newFileName.concat(geoLocation)
                                                            .concat("~")
                                                            .concat(CloneFormsClickListener.this.activity.getFormTitle())
                                                            .concat("~")
                                                            .concat(CloneFormsClickListener.this.activity.getFormSubtitle())
                                                            .concat(".jpg");
                                                }
                                                // With an empty path no file is written and the
                                                // answer text stays as it was, but the file record
                                                // below is still saved under the new name.
                                                if (path.length() > 0) {
                                                    formAnswer.setAnswer(newFileName);
                                                    final File dir =
                                                            new File(CloneFormsClickListener.this.activity.getFilesDir(),
                                                                    "forms/files");
                                                    // The mkdirs result is ignored; it creates
                                                    // forms/files under the app's files directory when
                                                    // that directory is missing.
                                                    dir.mkdirs();
                                                    final File file = new File(dir, newFileName);
                                                    FileOutputStream out = null;
                                                    try {
                                                        if (!file.exists()) {
                                                            file.createNewFile();
                                                        }
                                                        // Opening the stream truncates any existing file of
                                                        // that name; exceptions from this block are only
                                                        // logged.
                                                        out = new FileOutputStream(file);
                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Decodes the image at path and writes it through
                                                    // writePng into the new file's stream.
                                                    ImageLoader.writePng(ImageLoader.loadBitmap(path), out);
                                                }
                                                // File record for the clone, made of the table id of
                                                // txn_form_transaction, the clone's row id, the
                                                // literal "code", the new name given twice, and two
                                                // UTC timestamps.
                                                AttendanceFile model = new AttendanceFile(0L,
                                                        CloneFormsClickListener.this.activity.pplusDb.tableDao().getTableId("txn_form_transaction"),
                                                        localFormTransaction.getId(),
                                                        "code",
                                                        0L,
                                                        newFileName,
                                                        newFileName,
                                                        1,
                                                        1,
                                                        CloneFormsClickListener.this.activity.timeProvider.getCurrentTime()
                                                                .formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                                                        CloneFormsClickListener.this.activity.timeProvider.getCurrentTime()
                                                                .formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                                                        1
                                                );
                                                CloneFormsClickListener.this.activity.pplusDb.getAttendanceFileDao().saveEntry(model);
                                            }
                                            break;
                                        // Group item: its children are found by the item's
                                        // timestamp, and each child of kind 8, 9, 14 or 15 whose
                                        // timestamp equals the answer's quota is handled the same
                                        // way as above.
                                        case 13:
                                            final List<Document> subitemList =
                                                    DatabaseInitializer.itemDao.findChildren(questionModel.timestamp);
                                            for (Document subitem : subitemList) {
                                                if (subitem.kind == 8 || subitem.kind == 9 ||
                                                        subitem.kind == 14 || subitem.kind == 15) {
                                                    if (answer.quota == subitem.timestamp) {
                                                        final String path = answer.server != null ? answer.server : "";
                                                        // File names of group sub-items are keyed by the sub-item, so each keeps its own file
                                                        String newFileName;
                                                        if (subitem.kind != 14 && subitem.kind != 15) {
                                                            newFileName = StringUtils.concatLongs(
                                                                    subitem.timestamp,
                                                                    siblingSetting.email.concat(
                                                                            "_"),
                                                                    ".jpg"
                                                            );
                                                        } else {
                                                            final String geoLocation;
                                                            final Location locationModel =
                                                                    LocationTrackerManager.getLocation(CloneFormsClickListener.this.activity);
                                                            if (locationModel != null && locationModel.getAddress() != null) {
                                                                geoLocation = locationModel.getAddress();
                                                            } else {
                                                                geoLocation = "";
                                                            }
                                                            newFileName = StringUtils.concatLongs(
                                                                    subitem.timestamp,
                                                                    siblingSetting.email.concat(
                                                                            "_"),
                                                                    "~"
                                                            );
                                                            // Same ~-separated suffix as for top-level items,
                                                            // built from the child's timestamp.
                                                            newFileName = newFileName.concat(geoLocation).concat("~").concat(CloneFormsClickListener.this.activity.getFormTitle()).concat("~").concat(CloneFormsClickListener.this.activity.getFormSubtitle()).concat(".jpg");
                                                        }
                                                        if (path.length() > 0) {
                                                            formAnswer.setAnswer(newFileName);
                                                            final File dir =
                                                                    new File(CloneFormsClickListener.this.activity.getFilesDir(),
                                                                            "forms/files");
                                                            dir.mkdirs();
                                                            final File file = new File(dir, newFileName);
                                                            FileOutputStream out = null;
                                                            try {
                                                                if (!file.exists()) {
                                                                    file.createNewFile();
                                                                }
                                                                out = new FileOutputStream(file);
                                                            } catch (FileNotFoundException e) {
                                                                e.printStackTrace();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                            ImageLoader.writePng(ImageLoader.loadBitmap(path), out);
                                                        }
                                                        // One file record is saved for each matching child,
                                                        // so a group can add several records for one answer.
                                                        AttendanceFile model = new AttendanceFile(0L,
                                                                CloneFormsClickListener.this.activity.pplusDb.tableDao().getTableId("txn_form_transaction"),
                                                                localFormTransaction.getId(),
                                                                "code",
                                                                0L,
                                                                newFileName,
                                                                newFileName,
                                                                1,
                                                                1,
                                                                CloneFormsClickListener.this.activity.timeProvider.getCurrentTime()
                                                                        .formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                                                                CloneFormsClickListener.this.activity.timeProvider.getCurrentTime()
                                                                        .formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                                                                1
                                                        );
                                                        CloneFormsClickListener.this.activity.pplusDb.getAttendanceFileDao().saveEntry(model);
                                                    }
                                                }
                                            }
                                            break;
                                    }
                                }
                            }
                            // Saved once per answer after every reference is processed; if several
                            // items matched, the last file name set is the one stored.
                            CloneFormsClickListener.this.activity.pplusDb.getFormDao().updateFormField(formAnswer);
                        }
                    }
                }

                // Counted once answers were copied, whatever happened in the file-copy phase.
                count++;
            } else {
                // Removes the clone stored earlier in this iteration when its answers could not be
                // copied.
                CloneFormsClickListener.this.activity.pplusDb.getFormDao().deleteForm(localFormTransaction.getId());
            }
        }

        // Receives the success count, then the selected count, both as strings; three selected
        // forms with one lacking answers give 2 and 3.
        String message = String.format(activity.getString(R.string.clone_message_success),
                String.valueOf(count), String.valueOf(localItems.size()));
        AlertDialog.Builder successDialogBuilder = new AlertDialog.Builder(activity);
        String title = activity.getString(R.string.clone_form_title);
        successDialogBuilder.setTitle(title);
        successDialogBuilder.setMessage(message);
        // Confirming runs FormsItemListUncheckListener, and the dialog cannot be cancelled, so it
        // closes only through that button.
        successDialogBuilder.setPositiveButton(activity.getString(R.string.yes),
                new FormsItemListUncheckListener(activity));
        successDialogBuilder.setCancelable(false);
        AppUtils.showDialogSafely(activity, successDialogBuilder.create());
    }
}
