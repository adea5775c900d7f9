package app.data.ui;

/**
 * One row of the inventory summary: a group title row (groupName set) or a header's detail row
 * (groupName null) with its reference number, type code and quantity.
 */
public class SummaryRow {

    public String groupName;
    public String reference;
    public String typeCode;
    public double quantity;
}
