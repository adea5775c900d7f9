/*
 * computeDelay returns 0 for a stale cache entry and otherwise returns the entry's lastModified
 * value.
 */
package inventory.sync.manager;

import app.cache2.CacheEntry;

public class ExpiryCalculator
{
    public final long computeDelay(CacheEntry entry)
    {
        return entry.stale
            ? 0
            : entry.lastModified;
    }
}
