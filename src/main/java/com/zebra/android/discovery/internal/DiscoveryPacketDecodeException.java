package com.zebra.android.discovery.internal;

/**
 * Exception used for signaling discovery packet decoding issues.
 */
public class DiscoveryPacketDecodeException extends Exception {
}
