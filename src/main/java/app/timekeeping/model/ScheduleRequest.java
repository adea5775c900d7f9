/*
 * A schedule request shown in a list: title, change-schedule flag, id, status and created date.
 * Its DiffUtil callback never matches items.
 */
package app.timekeeping.model;

import androidx.recyclerview.widget.DiffUtil;

public class ScheduleRequest {

    private String title;
    private int isChangeSchedule;
    private long id;
    private int status;

    /**
     * Has a setter but no getter in this class.
     */
    private String createdDate;

    /**
     * Raw callback; the arguments are never read.
     */
    public static final DiffUtil.ItemCallback<ScheduleRequest> DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        // Same item: never reported as the same
        @Override
        public boolean areItemsTheSame(Object oldObject, Object newObject) {
            // Even equal ids are not matched, so DiffUtil replaces every row on each list update
            // instead of moving or updating rows in place.
            return false;
        }

        // Same contents: never reported as the same
        @Override
        public boolean areContentsTheSame(Object oldObject, Object newObject) {
            return false;
        }
    };

    public long getId() {
        return id;
    }

    public int getIsChangeSchedule() {
        return isChangeSchedule;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsChangeSchedule(int isChangeSchedule) {
        this.isChangeSchedule = isChangeSchedule;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
