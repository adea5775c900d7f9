/*
 * Volley request that sends an optional JSONArray body with an Authorization header. It delivers
 * the reply as a two-element JSONArray: the parsed body object at index 0 and the response headers
 * as an object at index 1. The charset comes from the response headers with utf-8 as fallback, and
 * cache metadata from AppUtils.parseCacheHeaders. Decoding or parsing failures come back as a
 * ParseError.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayRequest extends com.android.volley.toolbox.JsonArrayRequest {

    public String authToken;

    public JsonArrayRequest(int method, String url, JSONArray requestBody, String authToken,
                          Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.authToken = authToken;
        // 30 s timeout, one retry and backoff multiplier 1.0, so each of up to two attempts waits
        // 30 s.
        setRetryPolicy(new
                DefaultRetryPolicy(30000,
                1,
                1.0F));
    }


    @Override
    public Map<String, String> getHeaders() {
        // The token is sent as the whole header value; with a null token the request carries no
        // extra headers at all.
        Map<String, String> headers = new HashMap<>();
        if (authToken != null)
            headers.put("Authorization", authToken);
        return headers;
    }

    @Override
    public Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    AppUtils.parseCharset(response.headers, "utf-8"));
            JSONArray arr = new JSONArray();
            // The body must be a single JSON object; a top-level array or other text throws
            // JSONException and is returned as a ParseError.
            arr.put(new JSONObject(jsonString));
            arr.put(new JSONObject(response.headers));

            Cache.Entry entry = AppUtils.parseCacheHeaders(response);
            return Response.success(arr, entry);
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
