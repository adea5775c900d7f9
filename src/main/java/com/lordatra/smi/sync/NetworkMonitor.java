package com.lordatra.smi.sync;

/**
 * Network on which the usage figures are shown (SyncTask.client): read from the server's settings by
 * name and stored by name. Only the types the SDK's code names, in the order it implies; a name none
 * has reads as DEFAULT (defaultType is the callers' other name for it).
 */
public enum NetworkMonitor {
    DEFAULT,
    MOBILE,
    WIFI,
    NONE;

    public static final NetworkMonitor defaultType = DEFAULT;

    /** The type stored under this name; DEFAULT for a name none has. */
    public static NetworkMonitor parse(String name) {
        for (NetworkMonitor type : values()) {
            if (type.name().equals(name)) return type;
        }
        return DEFAULT;
    }

    /** The type the server's settings name; DEFAULT for a name none has. */
    public static NetworkMonitor fromName(String name) {
        return parse(name);
    }
}
