/*
 * Captures the generic List<UomConversion> type for Gson list deserialization.
 */
package app.sync.task

import app.inventory.model.UomConversion
import com.google.gson.reflect.TypeToken

class OwnerTypeToken : TypeToken<List<UomConversion>>()
