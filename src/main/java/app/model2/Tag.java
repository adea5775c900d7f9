/*
 * Holds a tag's key, name and colour string as public fields.
 */
package app.model2;

public class Tag {
    public long key;
    public String name;
    public String color;
}
