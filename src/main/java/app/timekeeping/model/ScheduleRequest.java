package app.timekeeping.model;

/**
 * createdDate can be set but is never read back through this class.
 */
public class ScheduleRequest {

    private String title;
    private int isChangeSchedule;
    private long id;
    private int status;

    private String createdDate;

    /**
     * Ids and fields are ignored here, so two requests with equal id and identical fields still
     * count as different.
     */
    public static final g0.b0.b.m.d<ScheduleRequest> DIFF_CALLBACK = new g0.b0.b.m.d() {
        // Same item: never reported as the same
        @Override
        public boolean b(Object oldObject, Object newObject) {
            return false;
        }

        // Same contents: never reported as the same
        @Override
        public boolean a(Object oldObject, Object newObject) {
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
