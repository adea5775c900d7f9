/*
 * Holds connection settings (host, port, user, secret, path, version, timeout) plus an enabled
 * flag.
 */
package app.model2;

public class Config {

    public boolean enabled;
    public String host;
    public String version;
    public String port;
    public String user;
    public String secret;
    public String path;
    public long timeout;
}
