/*
 * Holds two private int fields, both starting at -1, and declares no methods that read or change
 * them.
 */
package com.lordatra.smi;

public final class ProgressCounters {
    /**
     * Both fields start at -1 rather than the int default of 0.
     */
    private int first = -1;
    private int second = -1;
}
