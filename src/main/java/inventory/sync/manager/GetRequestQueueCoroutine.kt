/*
 * Builds the Volley request queue for a sync run, sending requests through ProxyHurlStack only
 * when a proxy configuration is given.
 */
package inventory.sync.manager

import android.content.Context
import app.util.helpers.AppUtils
import com.android.volley.RequestQueue
import app.network.json.ProxyHurlStack

internal fun InventorySyncHandler.getRequestQueue(
    context: Context,
    syncConfig: Proxy?
): RequestQueue {
    // With no proxy, no custom stack is passed to AppUtils.
    if (syncConfig == null) {
        return AppUtils.newRequestQueue(
            context,
            null
        )
    }
    return AppUtils.newRequestQueue(
        context,
        ProxyHurlStack(
            syncConfig.url,
            syncConfig.port
        )
    )
}
