package app.timekeeping.model;

import androidx.recyclerview.widget.DiffUtil;

/**
 * One approved schedule request of the dashboard (DashboardDaoImpl.observeRecords). type tells the
 * source table: 0 swap schedule, 1 change schedule, 2 day off.
 */
public class ChangeRequestItem {
    private final long id;
    private final int type;
    private final String title;
    private String date;
    private final String createdDate;
    private final int status;

    public ChangeRequestItem(long id, int type, String title, String date, String createdDate, int status) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.date = date;
        this.createdDate = createdDate;
        this.status = status;
    }

    public long id() {
        return id;
    }

    public long getId() {
        return id;
    }

    public int type() {
        return type;
    }

    public int getType() {
        return type;
    }

    public int getRequestType() {
        return type;
    }

    /** Date or date range shown for the request; DashboardRepositoryImpl fills it in. */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    /** Rows are the same request when source and id match; the same contents when title and status match too. */
    public static DiffUtil.ItemCallback<ChangeRequestItem> diffCallback() {
        return new DiffUtil.ItemCallback<ChangeRequestItem>() {
            @Override
            public boolean areItemsTheSame(ChangeRequestItem oldItem, ChangeRequestItem newItem) {
                return oldItem.id == newItem.id && oldItem.type == newItem.type;
            }

            @Override
            public boolean areContentsTheSame(ChangeRequestItem oldItem, ChangeRequestItem newItem) {
                return areItemsTheSame(oldItem, newItem) && oldItem.status == newItem.status
                        && java.util.Objects.equals(oldItem.title, newItem.title);
            }
        };
    }
}
