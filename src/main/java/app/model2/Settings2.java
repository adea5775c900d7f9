/*
 * Holds sync scheduling and server settings, and copyFrom overwrites each of them with another
 * instance's values.
 */
package app.model2;

public class Settings2 {

    public long startTime;
    public long endTime;
    public long lastSync;
    public long interval;
    public int mode;
    public long quota;
    public String server;
    public String token;
    public String region;
    public int priority;

    /**
     * Copies all ten fields one by one from settings, so this object ends up matching it. A null
     * argument leaves this object unchanged. The strings are shared by reference, which is
     * harmless because Java strings are immutable.
     */
    public void copyFrom(Settings2 settings){
        if (settings != null){
            this.startTime = settings.startTime;
            this.endTime = settings.endTime;
            this.lastSync = settings.lastSync;
            this.interval = settings.interval;
            this.mode = settings.mode;
            this.quota = settings.quota;
            this.server = settings.server;
            this.token =  settings.token;
            this.region = settings.region;
            this.priority = settings.priority;
        }
    }
}
