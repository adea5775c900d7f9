package com.lordatra.smi.network;

/**
 * Kind of a request HttpRequestSender sends (which headers it adds, whether it may fall back) and
 * EndpointResolver resolves. Only the kinds the SDK's code names; the code does not show more, nor a
 * value for any of them, so they are in the order the callers name them. defaultConfig, defaults and
 * DEFAULT_CONFIG are the other names the callers give DEFAULT.
 */
public enum ApiConfig {
    DEFAULT,
    PRIMARY,
    SECONDARY,
    TERTIARY,
    FALLBACK,
    STANDARD,
    ALTERNATE;

    public static final ApiConfig defaultConfig = DEFAULT;
    public static final ApiConfig defaults = DEFAULT;
    public static final ApiConfig DEFAULT_CONFIG = DEFAULT;
}
