/*
 * Pairs a numeric key with a URL string and nothing more.
 */
package app.model2;

public class Link {
    public long key;
    public String url;
}
