/*
 * Pairs a numeric key with a session token string, nothing more.
 */
package app.model2;

public class Session {

    public long key;
    public String token;
}
