/*
 * Captures the generic List<SelloutTarget> type so Gson can deserialize lists.
 */
package app.sync.task

import app.inventory.model.SelloutTarget
import com.google.gson.reflect.TypeToken

class ItemTypeToken : TypeToken<List<SelloutTarget>>()
