package app.inventory.entry

/**
 * An attachment of an inventory-module transaction. description names the transaction table it
 * belongs to (InventoryBucketLookup picks the storage bucket by it).
 */
class InventoryAttachment(var description: String?)
