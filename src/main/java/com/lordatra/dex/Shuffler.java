package com.lordatra.dex;

/**
 * Reordering step of the SDK's string readers. The SDK hides its strings; this project decodes none of
 * them, so the chars are handed back as given.
 */
public final class Shuffler {
    private Shuffler() {
    }

    public static char[] shuffle(long key, char[] chars) {
        return chars;
    }
}
