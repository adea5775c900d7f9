/*
 * Holds a server timestamp string and the format pattern used to parse it.
 */
package app.time.sync;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTime {

    public String timestamp;
    public String format;

    public ServerTime() {
    }

    public ServerTime(String timestamp, String format) {
        this.timestamp = timestamp;
        this.format = format;
    }

    /**
     * If the JSON is invalid or a key is missing, parsing stops and the remaining fields stay
     * null.
     */
    public ServerTime(String jsonObj){
        try {
            JSONObject jsonObject = new JSONObject(jsonObj);
            timestamp = jsonObject.getString("timestamp");
            format = jsonObject.getString("format");
        } catch (JSONException ignored) {
        }
    }
}
