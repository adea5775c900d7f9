/*
 * Pairs a Document with a long position, placing that document at a spot.
 */
package app.model2;

public class Node {
    
    public Document child;
    public long position;
}
