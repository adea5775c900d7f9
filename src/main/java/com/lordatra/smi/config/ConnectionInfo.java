package com.lordatra.smi.config;

public final class ConnectionInfo {
    private String token;
    public String url;
    private String name;
    public String address;
    private Long secret;
    private String code;
    public String alternateUrl;

    public ConnectionInfo(String token, String url, String name, String address, String code, long secret, String alternateUrl) {
        this.token = token;
        this.url = url;
        this.name = name;
        this.address = address;
        this.secret = secret;
        this.code = code;
        this.alternateUrl = alternateUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public String getToken() {
        return this.token;
    }

    /** The gateway url; SmiController compares it before and after a settings sync. */
    public String getPayload() {
        return this.url;
    }
}
