package com.lordatra.smi.sync;

/**
 * How SyncTask builds the suffix of its session key for a configValue. Only the modes the SDK's code
 * names; their codes are not shown, so they take the codes of the ConnectionAcceptor modes in the same
 * order (a configValue of DEFAULT gives no suffix).
 */
public enum KeyMode {
    PLAIN(ConnectionAcceptor.HASHED.code),
    DIGEST(ConnectionAcceptor.EXTENDED.code),
    HASH(ConnectionAcceptor.ENCRYPTED.code);

    public final int code;

    KeyMode(int code) {
        this.code = code;
    }
}
