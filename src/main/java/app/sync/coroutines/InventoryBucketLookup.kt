/*
 * Maps an inventory attachment's description to its bucket name, or null when unmatched.
 */
package app.sync.coroutines

import app.inventory.entry.InventoryAttachment

suspend fun InventoryBucketLookup(
  data: InventoryAttachment
): String? {
  when (data.description ) {
    "transaction_sellout_header"-> {
      return "edtr-dev-sellout-attachment"
    }
    else -> return null
  }
}
