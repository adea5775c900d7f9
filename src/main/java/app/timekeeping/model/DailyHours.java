/*
 * One day's hour figures: regular, overtime, night regular, night overtime and actual totals as
 * longs, an optional adjusted overtime, an overtime status and a day type, with int constants for
 * the last two. Its DiffUtil callback never matches anything.
 */
package app.timekeeping.model;

import androidx.recyclerview.widget.DiffUtil;

public class DailyHours {
    public static final int DAY_TYPE_REGULAR = 0;
    public static final int DAY_TYPE_HOLIDAY = 1;
    public static final int DAY_TYPE_DAY_OFF = 2;
    public static final int DAY_TYPE_LEAVE = 3;

    public static final int OT_PENDING = 0;
    public static final int OT_APPROVED = 1;
    public static final int OT_DISAPPROVED = 2;
    private String date;
    private long reg = 0;
    private long ot = 0;
    /**
     * Boxed, so it can be null; neither constructor nor any setter here assigns it.
     */
    private Long adjustedOT = null;
    private long ndReg = 0;
    private long ndOT = 0;
    private long actual = 0;
    /**
     * Both start at 0, which is OT_PENDING for otStatus and DAY_TYPE_REGULAR for dayType.
     */
    private int otStatus = 0;
    private int dayType = 0;

    public DailyHours() {
    }

    /**
     * Leaves adjustedOT null, and otStatus and dayType at 0.
     */
    public DailyHours(String date, long reg, long ot, long ndReg, long ndOT, long actual) {
        this.date = date;
        this.reg = reg;
        this.ot = ot;
        this.ndReg = ndReg;
        this.ndOT = ndOT;
        this.actual = actual;
    }

    public long getActual() {
        return actual;
    }

    public Long getAdjustedOT() {
        return adjustedOT;
    }

    public String getDate() {
        return date;
    }

    public int getDayType() {
        return dayType;
    }

    public long getNdOT() {
        return ndOT;
    }

    public long getNdReg() {
        return ndReg;
    }

    public long getOt() {
        return ot;
    }

    public int getOtStatus() {
        return otStatus;
    }

    public long getReg() {
        return reg;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public void setOt(long ot) {
        this.ot = ot;
    }

    public void setReg(long reg) {
        this.reg = reg;
    }

    public static final DiffUtil.ItemCallback<DailyHours> DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        // Same item: never reported as the same
        @Override
        public boolean areItemsTheSame(Object oldObject, Object newObject) {
            // With both checks false, DiffUtil matches no old item to a new one, so every list
            // update removes and reinserts all rows.
            return false;
        }

        // Same contents: never reported as the same
        @Override
        public boolean areContentsTheSame(Object oldObject, Object newObject) {
            return false;
        }
    };
}
