/*
 * Holds one comment's key, timestamp, reply target, body, rating and an untyped author.
 */
package app.model2;

public class Comment {

    public long key;
    public long timestamp;
    public String replyTo;
    public String body;
    public int rating;
    public Object author;
}
