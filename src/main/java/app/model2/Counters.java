/*
 * Holds three running totals, the deleted, updated and created counts, as public longs.
 */
package app.model2;

public class Counters {

    public long deleted;
    public long updated;
    public long created;
}
