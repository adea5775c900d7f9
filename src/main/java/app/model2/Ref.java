/*
 * Wraps a single long key with no other state or behaviour.
 */
package app.model2;

public class Ref {

    public long key;
}
