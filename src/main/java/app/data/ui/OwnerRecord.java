/*
 * Holds one owner's id, a ratio that may be null, and a count, which OwnerGroup compares.
 */
package app.data.ui;

public class OwnerRecord
{
    public long ownerId = 0L;
    public Double ratio = null;
    public long count = 0L;

    public OwnerRecord(long ownerId, Double ratio, long count)
    {
        this.ownerId = ownerId;
        this.ratio = ratio;
        this.count = count;
    }
}
