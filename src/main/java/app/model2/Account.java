/*
 * Public-field record of one account's key, timestamps, contact, locale and display details, with
 * no behaviour.
 */
package app.model2;

public class Account {
    public long key;
    public long updatedAt;
    public long createdAt;
    public String email;
    public String country;
    public String displayName;
    public int level;
    public String language;
    public String timezone;
    public String avatar;
}
