package com.lordatra.smi.monitor;

/**
 * Monitor of a sponsored session; SyncTask only checks whether one is set (it sets none), so the class
 * has no members of its own.
 */
public final class SessionMonitor {
}
