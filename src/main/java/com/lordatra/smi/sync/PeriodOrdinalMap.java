package com.lordatra.smi.sync;

// Maps each period to the case it takes in the switches of PeriodBoundaryTask.run()
public final class PeriodOrdinalMap
{
    public static final int[] ordinals;

    static
    {
        ordinals = new int[PeriodBoundaryTask.Period.values().length];
        try {
            PeriodOrdinalMap.ordinals[PeriodBoundaryTask.Period.DAY - 1] = 1;
        }
        catch (NoSuchFieldError ex) {}
        try {
            PeriodOrdinalMap.ordinals[PeriodBoundaryTask.Period.WEEK - 1] = 2;
        }
        catch (NoSuchFieldError ex2) {}
        try {
            PeriodOrdinalMap.ordinals[PeriodBoundaryTask.Period.MONTH - 1] = 3;
        }
        catch (NoSuchFieldError ex3) {}
    }
}
