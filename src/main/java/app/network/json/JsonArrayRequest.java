package app.network.json;

import com.android.volley.ParseError;

import f.c.b.d;
import f.c.b.i;
import f.c.b.l;
import f.c.b.o.g;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayRequest extends g {

    /**
     * Sent unchanged as the Authorization value; no scheme prefix is added. When null, the header
     * is left out.
     */
    public String authToken;

    public JsonArrayRequest(int method, String url, JSONArray requestBody, String authToken,
                          l.b<JSONArray> listener, l.a errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.authToken = authToken;
        k = new
                d(30000,
                1,
                1.0F);
    }


    @Override
    public Map<String, String> B() {
        Map<String, String> headers = new HashMap<>();
        if (authToken != null)
            headers.put("Authorization", authToken);
        return headers;
    }

    @Override
    public l<JSONArray> L(i response) {
        try {
            String jsonString = new String(response.a,
                    h0.a.a.d.k0(response.b, "utf-8"));
            JSONArray arr = new JSONArray();
            arr.put(new JSONObject(jsonString));
            arr.put(new JSONObject(response.b));

            f.c.b.a.a_2 entry = h0.a.a.d.j0(response);
            return new l<>(arr, entry);
        } catch (UnsupportedEncodingException | JSONException e) {
            return new l<>(new ParseError(e));
        }
    }
}
