package com.lordatra.smi.events;

public final class OrdinalMap {
    public static final int[] fieldOrdinals;
    public static final int[] modeOrdinals;

    static {
        int[] iArr = new int[Reporter.ReporterLevel.values().length];
        modeOrdinals = iArr;
        try {
            iArr[Reporter.ReporterLevel.FIRST - 1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Reporter.ReporterLevel.SECOND - 1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[Reporter.ReporterLevel.THIRD - 1] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        int[] iArr2 = new int[Reporter.ReporterKeys.values().length];
        fieldOrdinals = iArr2;
        try {
            iArr2[Reporter.ReporterKeys.ITEM_1 - 1] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr2[Reporter.ReporterKeys.ITEM_2 - 1] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr2[Reporter.ReporterKeys.ITEM_3 - 1] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr2[Reporter.ReporterKeys.ITEM_4 - 1] = 4;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr2[Reporter.ReporterKeys.ITEM_5 - 1] = 5;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr2[Reporter.ReporterKeys.ITEM_6 - 1] = 6;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            iArr2[Reporter.ReporterKeys.ITEM_7 - 1] = 7;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            iArr2[Reporter.ReporterKeys.ITEM_8 - 1] = 8;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            iArr2[Reporter.ReporterKeys.ITEM_9 - 1] = 9;
        } catch (NoSuchFieldError unused12) {
        }
    }
}
