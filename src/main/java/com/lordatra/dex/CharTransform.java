package com.lordatra.dex;

/**
 * Key-state step of the SDK's string readers (key state and seed state advanced per char). The SDK
 * hides its strings; this project decodes none of them, so the states are left as they are.
 */
public final class CharTransform {
    private CharTransform() {
    }

    public static void transform(char[] keyState, char[] seedState, int index) {
    }

    public static void apply(char[] keyState, char[] seedState, int index) {
    }

    public static void mix(char[] keyState, char[] seedState, int index) {
    }
}
