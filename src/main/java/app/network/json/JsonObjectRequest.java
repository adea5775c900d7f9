/*
 * Volley request that sends an optional JSONObject body with an Authorization header. It delivers
 * the parsed reply object with the response headers attached as a nested object under the key
 * header. The charset comes from the response headers with utf-8 as fallback, and cache metadata
 * from AppUtils.parseCacheHeaders. Decoding or parsing failures come back as a ParseError.
 */
package app.network.json;

import com.android.volley.Cache;
import com.android.volley.ParseError;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import app.util.helpers.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {

    public String authToken;

    public JsonObjectRequest(int method, String url, JSONObject requestBody, String authToken,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.authToken = authToken;
        // 30 s timeout, two retries and backoff multiplier 1.0, so up to three attempts of 30 s
        // each.
        setRetryPolicy(new
                DefaultRetryPolicy(30000,
                2,
                1.0F));
    }


    @Override
    public Map<String, String> getHeaders() {
        // The token is sent as the whole header value; a null token leaves the map empty.
        Map<String, String> headers = new HashMap<>();
        if (authToken != null)
            headers.put("Authorization", authToken);
        return headers;
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    AppUtils.parseCharset(response.headers, "utf-8"));
            JSONObject object = new JSONObject(jsonString);
            // put replaces any field named header that the server sent in the body itself.
            object.put("header", new JSONObject(response.headers));

            Cache.Entry entry = AppUtils.parseCacheHeaders(response);
            return Response.success(object, entry);
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
