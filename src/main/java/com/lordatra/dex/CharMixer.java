package com.lordatra.dex;

/**
 * Block step of the SDK's string-table readers (a block of four chars, a key table). The SDK hides its
 * strings; this project decodes none of them, so the step leaves the block as it is.
 */
public final class CharMixer {
    private CharMixer() {
    }

    public static void mix(char[] block, int[] key, boolean reverse) {
    }

    public static void transform(char[] block, int[] keys, boolean reverse) {
    }
}
