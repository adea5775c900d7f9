/*
 * Wraps a single long position value with no other state.
 */
package app.model2;

public class Marker {
    public long position;
}
