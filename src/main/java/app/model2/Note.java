/*
 * Holds a note's key, text, tag and integer priority as public fields.
 */
package app.model2;

public class Note {

    public long key;
    public String text;
    public String tag;
    public int priority;
}
