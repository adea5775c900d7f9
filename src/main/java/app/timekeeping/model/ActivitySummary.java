package app.timekeeping.model;

/**
 * An activity as the requirement check reads it from app_activity: the activity's id and the
 * frequency it belongs to, with its code, name, order and flags.
 */
public class ActivitySummary {
    private final long id;
    private final String code;
    private final String name;
    private final int order;
    private final int isRequired;
    private final int hasContacts;
    private final int hasRemarks;
    private final int hasPictures;
    private final long frequencyId;

    public ActivitySummary(long id, String code, String name, int order, int isRequired, int hasContacts,
                           int hasRemarks, int hasPictures, long frequencyId) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.order = order;
        this.isRequired = isRequired;
        this.hasContacts = hasContacts;
        this.hasRemarks = hasRemarks;
        this.hasPictures = hasPictures;
        this.frequencyId = frequencyId;
    }

    public long getId() {
        return id;
    }

    public long getFrequencyId() {
        return frequencyId;
    }
}
