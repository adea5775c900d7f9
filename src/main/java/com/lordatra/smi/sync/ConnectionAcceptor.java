package com.lordatra.smi.sync;

/**
 * Mode of the gateway connection (SyncTask's configValue, SocketConnection's errorCode). Only the modes
 * the SDK's code names; it does not show their codes, so they count up in the order the code implies,
 * DEFAULT (no mode) first. defaultMode is the callers' other name for DEFAULT; value is its code as
 * SyncTask stores it.
 */
public enum ConnectionAcceptor {
    DEFAULT(0),
    HASHED(1),
    EXTENDED(2),
    ENCRYPTED(3);

    public static final ConnectionAcceptor defaultMode = DEFAULT;

    public final int code;
    public final int value;

    ConnectionAcceptor(int code) {
        this.code = code;
        this.value = code;
    }

    public int getCode() {
        return code;
    }
}
