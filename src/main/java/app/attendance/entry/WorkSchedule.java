package app.attendance.entry;

/**
 * Getters only: nothing in this class assigns its fields, so a new instance has id and userId at 0
 * and every string null. startTime and workHours are strings and need parsing before any
 * arithmetic.
 */
public class WorkSchedule {
    @f.l.a.k(name = "id")
    private long id;

    @f.l.a.k(name = "start_time")
    private String startTime;

    @f.l.a.k(name = "work_hours")
    private String workHours;

    @f.l.a.k(name = "status")
    private int status;

    @f.l.a.k(name = "is_regular")
    private int isRegular;

    @f.l.a.k(name = "effectivity_date")
    private String effectivityDate;

    @f.l.a.k(name = "user_id")
    private long userId;

    @f.l.a.k(name = "modified_by")
    private String modifiedBy;

    @f.l.a.k(name = "created_date")
    private String createdDate;

    @f.l.a.k(name = "modified_date")
    private String modifiedDate;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEffectivityDate() {
        return effectivityDate;
    }

    public long getId() {
        return id;
    }

    public int getIsRegular() {
        return isRegular;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public String getWorkHours() {
        return workHours;
    }
}
