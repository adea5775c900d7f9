package app.timekeeping.model;

/**
 * One unsent form transaction of the dashboard (DashboardDaoImpl.observeNotes) with its form's name.
 */
public class DashboardSummary {
    private final long id;
    private final long formId;
    private final String transactionCode;
    private final String name;
    private final String timestamp;
    private final boolean isFinalized;
    private final boolean forSending;
    private final int status;

    public DashboardSummary(long id, long formId, String transactionCode, String name, String timestamp,
            boolean isFinalized, boolean forSending, int status) {
        this.id = id;
        this.formId = formId;
        this.transactionCode = transactionCode;
        this.name = name;
        this.timestamp = timestamp;
        this.isFinalized = isFinalized;
        this.forSending = forSending;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    /** Transaction id. */
    public long id() {
        return id;
    }

    public long formId() {
        return formId;
    }

    public String transactionCode() {
        return transactionCode;
    }

    /** Form name. */
    public String getName() {
        return name;
    }

    /** Last modified time. */
    public String getTimestamp() {
        return timestamp;
    }

    public boolean isFinalized() {
        return isFinalized;
    }

    /** True when the transaction waits to be sent. */
    public boolean isVoided() {
        return forSending;
    }

    public int getStatus() {
        return status;
    }
}
