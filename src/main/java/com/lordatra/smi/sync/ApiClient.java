package com.lordatra.smi.sync;

/**
 * Cache client a SyncTask reads from the server's settings by code. The SDK's code names only DEFAULT
 * (code 0); a code no client has gives null.
 */
public enum ApiClient {
    DEFAULT(0);

    private final int code;

    ApiClient(int code) {
        this.code = code;
    }

    public static ApiClient fromCode(int code) {
        for (ApiClient client : values()) {
            if (client.code == code) return client;
        }
        return null;
    }
}
