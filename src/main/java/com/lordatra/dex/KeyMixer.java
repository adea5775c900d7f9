package com.lordatra.dex;

/**
 * Key-state step of the SDK's endpoint reader. The SDK hides its strings; this project decodes none of
 * them, so the states are left as they are.
 */
public final class KeyMixer {
    private KeyMixer() {
    }

    public static void mix(char[] keyState, char[] seedState, int index) {
    }
}
