package app.network.json;

import com.android.volley.ParseError;

import f.c.b.d;
import f.c.b.i;
import f.c.b.l;
import f.c.b.o.h;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends h {

    public String authToken;

    public JsonObjectRequest(int method, String url, JSONObject requestBody, String authToken,
                             l.b<JSONObject> listener, l.a errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.authToken = authToken;
        k = new
                d(30000,
                2,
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
    public l<JSONObject> L(i response) {
        try {
            String jsonString = new String(response.a,
                    h0.a.a.d.k0(response.b, "utf-8"));
            JSONObject object = new JSONObject(jsonString);
            // Overwrites any "header" key that the body itself contains.
            object.put("header", new JSONObject(response.b));

            f.c.b.a.a_2 entry = h0.a.a.d.j0(response);
            return new l<>(object, entry);
        } catch (UnsupportedEncodingException | JSONException e) {
            return new l<>(new ParseError(e));
        }
    }
}
