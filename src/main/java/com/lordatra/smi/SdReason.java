package com.lordatra.smi;

/**
 * Why a result is (not) sponsored: only the reasons the SDK's code names. The status code is the result
 * code a SyncTask reports for the reason: -1 is its unset/unknown code, 0 its default code, 100006 the
 * code it sets with result type 6 (available for zero-balance users only); the others are distinct codes
 * the SDK's result codes never take, since its own code sets these reasons directly.
 * A result code that none of these has reads as SD_NOT_AVAILABLE_REASON_UNKNOWN.
 */
public enum SdReason {
    SD_NOT_AVAILABLE_REASON_UNKNOWN(-1),
    SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED(100002),
    SD_NOT_AVAILABLE_CONNECTION_TIMEOUT(100003),
    SD_NOT_AVAILABLE_GW_CONNECTION_FAILURE(100014),
    SD_NOT_AVAILABLE_SD_REGISTRATION_NOT_DONE(100007),
    SD_NOT_AVAILABLE_ZERO_BALANCE_CAMPAIGN(100009),
    SD_AVAILABLE_ONLY_FOR_ZERO_BALANCE_USERS(100006),
    SD_REASON_NONE(0);

    private final int statusCode;

    SdReason(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The reason with this status code; SD_NOT_AVAILABLE_REASON_UNKNOWN for a code none has. */
    public static SdReason valueOf(int statusCode) {
        for (SdReason reason : values()) {
            if (reason.statusCode == statusCode) return reason;
        }
        return SD_NOT_AVAILABLE_REASON_UNKNOWN;
    }
}
