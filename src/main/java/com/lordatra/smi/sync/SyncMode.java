package com.lordatra.smi.sync;

/** Mode of a SyncTask; the SDK's code names only DEFAULT, the mode a new task starts in. */
public enum SyncMode {
    DEFAULT
}
