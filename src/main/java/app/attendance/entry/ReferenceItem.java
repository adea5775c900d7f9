package app.attendance.entry;

/**
 * Only createdDate has a setter. The other fields can be read but not changed through this class.
 */
public class ReferenceItem {
    @f.l.a.k(name = "id")
    private long id;

    @f.l.a.k(name = "code")
    private String code;

    @f.l.a.k(name = "description")
    private String description;

    @f.l.a.k(name = "type")
    private int type;

    @f.l.a.k(name = "status")
    private int status;
    @f.l.a.k(name = "created_date")
    private String createdDate;

    public String getCode() {
        return code;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
