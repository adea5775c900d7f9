/*
 * Pairs two long ids as public fields, with no behavior.
 */
package app.data.ui;

public class IdPair {
    public long firstId;
    public long secondId;
}
