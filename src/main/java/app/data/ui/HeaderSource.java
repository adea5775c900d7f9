package app.data.ui;

/**
 * One unit's quantity line under a grouped item or period: the detail row's id, its quantity (null
 * when nothing was entered), its unit id and the unit's short name.
 */
public class HeaderSource {

    public long id;
    public Double quantity;
    public long uomId;
    public String unit;
    public int order;

    public HeaderSource(long id, Double quantity, long uomId, String unit) {
        this.id = id;
        this.quantity = quantity;
        this.uomId = uomId;
        this.unit = unit;
    }
}
