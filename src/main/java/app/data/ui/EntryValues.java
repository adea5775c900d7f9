/*
 * Adds a name, a nullable amount, a code and a unit to AuditedEntity's fields.
 */
package app.data.ui;

import app.inventory.model.AuditedEntity;

public class EntryValues extends AuditedEntity {
    public String name;
    public Double amount;
    public String code;
    public String unit;
}
