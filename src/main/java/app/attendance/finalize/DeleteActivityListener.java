/*
 * Dialog button handler that deletes one activity item and its attachments, then reloads the list.
 * The delete is refused with a toast once every item is submitted, counting both the plain and the
 * filtered item lists.
 */
package app.attendance.finalize;

import android.content.DialogInterface;

import com.peldato.pplus2.activities.fragment.ActivityListFragment;

import app.attendance.dao.AttendanceActivityDao;
import app.attendance.entry.AttendanceIn;
import app.activity.requirement.ActivityRepository;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import kotlin.collections.CollectionsKt;
import app.util.helpers.AppUtils;

public final class DeleteActivityListener implements DialogInterface.OnClickListener {

  public final ActivityListFragment fragment;

  public final AttendanceIn activityItem;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ActivityListFragment fragment = this.fragment;
    AttendanceIn activityItem = this.activityItem;
    // Re-enabled before the check, so this happens whether or not the delete goes ahead.
    fragment.finalizeActivityButton.setEnabled(true);

    ActivityRepository repository = fragment.activityRepository;
    long transactionId = fragment.attendanceId;
    List items = CollectionsKt.plus(repository.getActivityItems(transactionId),
            repository.getFilteredActivityItems(transactionId));
    if(fragment.requirementChecker.areAllItemsSubmitted(items)) {
      AppUtils.showShortToast(fragment.requireActivity(), "You cannot edit finalized activities");
    } else {
      AttendanceActivityDao itemDao = fragment.db.attendanceActivityDao();
      long itemId = activityItem.getId();
      AttendanceActivityDao dao = (AttendanceActivityDao) itemDao;
      // Delete the item by id inside a transaction, then release the shared statement
      dao.db.assertNotSuspendingTransaction();
      // The prepared delete statement belongs to the DAO and is shared; it binds the item id as
      // parameter 1, runs in its own transaction and is released in the finally block so the next
      // caller can acquire it again.
      SupportSQLiteStatement statement = dao.__preparedStmtOfDeleteActivityItem.acquire();
      statement.bindLong(1, itemId);
      dao.db.beginTransaction();
      try {
        statement.executeUpdateDelete();
        dao.db.setTransactionSuccessful();
      } finally {
        dao.db.endTransaction();
        dao.__preparedStmtOfDeleteActivityItem.release(statement);
      }
      // Attachments are removed after the row delete has committed and outside its transaction,
      // keyed by the fragment's activityItemId and this item's id.
      fragment.db.getAttachmentDao().deleteByEntry(fragment.activityItemId, activityItem.getId());

      fragment.loadAnsweredActivities();
    }
  }

  public DeleteActivityListener(ActivityListFragment fragment, AttendanceIn activityItem) {
    this.fragment = fragment;
    this.activityItem = activityItem;
  }

}
