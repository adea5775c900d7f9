/*
 * Holds an attachment's timestamps, status, kind, width, title and path as public fields.
 */
package app.model2;

public class Attachment {
    public long created;
    public long modified;
    public int status;
    public int kind;
    public int width;
    public String title;
    public String path;
}
