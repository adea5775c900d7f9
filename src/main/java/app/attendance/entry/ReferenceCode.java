package app.attendance.entry;

/**
 * Has getters only. A new ReferenceCode() keeps id and status at 0, with code and description
 * null.
 */
public class ReferenceCode {
    @f.l.a.k(name = "id")
    private long id;
    @f.l.a.k(name = "code")
    private String code;
    @f.l.a.k(name = "description")
    private String description;
    @f.l.a.k(name = "status")
    private int status;

    public String getCode() {
        return code;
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
}
