/*
 * Captures the generic List<CycleSummary> type for Gson list deserialization.
 */
package app.sync.task

import app.inventory.model.CycleSummary
import com.google.gson.reflect.TypeToken

class SelloutHeaderTypeToken : TypeToken<List<CycleSummary>>()
