package com.lordatra.smi;

/**
 * Sponsored-data state of a result; the status code is the result type a SyncTask reports for it.
 */
public enum SdState {
    WIFI(1),
    SD_AVAILABLE(2),
    SD_NOT_AVAILABLE(3);

    private final int statusCode;

    SdState(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The names NetworkChangeReceiver gives the state when the connection changes: on WIFI (network
     * type 1, this code) ONLINE; on mobile data OFFLINE, not sponsored until a check says otherwise.
     */
    public static final SdState ONLINE = WIFI;
    public static final SdState OFFLINE = SD_NOT_AVAILABLE;

    public int getCode() {
        return statusCode;
    }

    public static SdState fromCode(int code) {
        return valueOf(code);
    }

    /**
     * Result types 2 and 6 (both checked at the gateway) and 5 (a trusted host, used as-is) are available.
     */
    public static SdState valueOf(int resultType) {
        if (resultType == WIFI.statusCode) return WIFI;
        if (resultType == 2 || resultType == 5 || resultType == 6) return SD_AVAILABLE;
        return SD_NOT_AVAILABLE;
    }
}
