package app.timekeeping.model;

/**
 * One unsent itinerary of the dashboard (DashboardDaoImpl.observeAlerts) with its store's name.
 */
public class DashboardAlert {
    private final long id;
    private final long hostId;
    private final long storeId;
    private final String storeName;
    private final String agenda;
    private final String startDate;
    private final String remarks;
    private final String cancelRemarks;
    private final int status;
    private final String createdDate;
    private final String modifiedDate;
    private final int newEntry;

    public DashboardAlert(long id, long hostId, long storeId, String storeName, String agenda, String startDate,
            String remarks, String cancelRemarks, int status, String createdDate, String modifiedDate, int newEntry) {
        this.id = id;
        this.hostId = hostId;
        this.storeId = storeId;
        this.storeName = storeName;
        this.agenda = agenda;
        this.startDate = startDate;
        this.remarks = remarks;
        this.cancelRemarks = cancelRemarks;
        this.status = status;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.newEntry = newEntry;
    }

    public long itineraryId() {
        return id;
    }

    public long storeId() {
        return storeId;
    }

    public String createdDate() {
        return createdDate;
    }

    public String getStoreName() {
        return storeName;
    }

    /** Store name, the key alerts are sorted by. */
    public String getName() {
        return storeName;
    }

    /** Start date of the itinerary. */
    public String getTime() {
        return startDate;
    }
}
