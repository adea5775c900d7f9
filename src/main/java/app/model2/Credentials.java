/*
 * Holds a user, domain and password triple as plain public strings.
 */
package app.model2;

public class Credentials {
    public String user;
    public String domain;
    public String password;
}
