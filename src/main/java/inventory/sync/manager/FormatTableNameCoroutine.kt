/*
 * Turns a sync table name into a label for display: known table names map to localized string
 * resources read through the handler's context, and any other name is made readable from the raw
 * text itself. Several tables share one label, so a label cannot be traced back to a single table.
 */
package inventory.sync.manager

import com.peldato.pplus2.R

internal fun InventorySyncHandler.formatTableName(tableName: String): String {
    // Matching is exact, and names with no branch fall to the else case: for example
    // "transaction_osa_V2" becomes "transaction osa V2" and then "transaction osa " with a
    // trailing space, because only the "V2" text is removed.
    return when (tableName) {
        "type_configuration_mapping" -> context.getString(R.string.table_configurations)
        "item_uom_mapping" -> context.getString(R.string.table_uom_mapping)
        "historical_item_owner" -> context.getString(R.string.historical_item_owner)
        "cycles" -> context.getString(R.string.table_cycle)
        "inventory_items" -> context.getString(R.string.items)
        "inventory_types" -> context.getString(R.string.table_inventory_type)
        "inventory_type_setting" -> context.getString(R.string.table_inventory_transaction)
        "nested_transaction" -> context.getString(R.string.table_inventory_transaction)
        "transaction_not_carried" -> context.getString(R.string.table_not_carried)
        "uom" -> context.getString(R.string.uom)
        "item_tag_mapping" -> context.getString(R.string.table_tag_mapping)
        "sos_nested_transaction" -> context.getString(R.string.table_sos_transaction)
        "reasons" -> context.getString(R.string.table_reason)
        "transaction_osa" -> context.getString(R.string.table_osa_transaction)
        "transaction_headers" -> context.getString(R.string.table_inventory_transaction)
        "settings" -> context.getString(R.string.settings)
        "near_expiry_nested_transaction" -> context.getString(R.string.table_near_expiry_transaction)
        "item_owner_mapping" -> context.getString(R.string.table_owner_mapping)
        "conversion" -> context.getString(R.string.table_conversion)
        else -> tableName.replace("_", " ")
                            .replace("V2", "")
    }
}
